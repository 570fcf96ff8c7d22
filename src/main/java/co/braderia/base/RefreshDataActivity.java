package co.braderia.base;

import android.os.Message;

/**
 * 消息处理接口<br>
 * 集成:<br>
 * <ul>
 *     <li>刷新数据</li>
 * </ul>
 *
 */
public interface RefreshDataActivity {
    /**
     * 根据what，重新设置相应的数据及执行相应逻辑
     * @param msg
     */
    public abstract void refresh(Message msg);
}
