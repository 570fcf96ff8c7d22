/*
 * Filters repeated batches down to new items. temp collects everything seen so far, and addAll
 * keeps in result only the entries that equals does not find in temp. reset forgets that history;
 * removeAll nulls both lists, after which addAll must not be called.
 */
package co.braderia.model.zhida.order.detail;

import co.braderia.util.GenericUtil;

import java.util.ArrayList;
import java.util.List;

public class TruckGpsBean<T> {

    public List<T> result;
    public List<T> temp;

    public TruckGpsBean() {
        result = new ArrayList<>();
        temp = new ArrayList<>();
    }


    public void reset() {
        if (!GenericUtil.isEmpty(temp)) {
            temp.clear();
        }
    }

    /**
     * 增加一批数据, result 中只保留此前未添加过的
     *
     * @param list
     */
    public void addAll(List<T> list) {

        result.clear();

        for (T mt : list) {
            if (!temp.contains(mt)) {
                result.add(mt);
            }
        }

        temp.addAll(result);
    }

    public void removeAll() {
        temp = null;
        result = null;

    }
}
