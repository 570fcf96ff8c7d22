/*
 * Lists messages with their title and creation time, plus an arrow and a "new" badge for clickable
 * messages. The adapter holds the caller's list, and setData edits that list in place. Depending
 * on its arguments, setData clears the list, appends a batch, and can mark one entry as read
 * before redrawing. The flags in MsgEntity are strings that are compared against "true" and
 * "false".
 */
package co.braderia.cargo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.braderia.Utils.ViewHolder;
import co.braderia.cargo.R;
import co.braderia.model.MsgEntity;

import java.util.ArrayList;
import java.util.List;

public class MsgListAdapter extends BaseAdapter {

  private ArrayList<MsgEntity> msgEntities;
  private Context context;

  public MsgListAdapter(ArrayList<MsgEntity> msgEntities, Context context) {
    this.msgEntities = msgEntities;
    this.context = context;
  }

  /**
   * flag true replaces the content and flag false appends to it. poi is one-based: poi 3 marks the
   * entry at index 2 as read, and -1 marks nothing. Because the list is changed in place, the list
   * passed to the constructor changes too.
   */
  public void setData(List<MsgEntity> list, boolean flag,int poi) {
    if (flag) {
        msgEntities.clear();
    }
    msgEntities.addAll(list);
    if (poi != -1) {
        msgEntities.get(poi-1).setIsReaded("true");
    }
    notifyDataSetChanged();
  }

  public int getCount() {
    return msgEntities == null ? 0 : msgEntities.size();
  }

  public Object getItem(int position) {
    return msgEntities.get(position);
  }

  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    MsgEntity msgEntity = msgEntities.get(position);
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, null);
    }

    TextView title = ViewHolder.get(convertView, R.id.title);
    TextView time = ViewHolder.get(convertView, R.id.time);
    ImageView show_nav = ViewHolder.get(convertView, R.id.show_nav);
    RelativeLayout show_new = ViewHolder.get(convertView, R.id.show_new);
    title.setText(msgEntity.getTitle());
    time.setText(msgEntity.getCreateDateStr());

    // The read flag matters only for clickable messages. A message that is not clickable hides
    // both the arrow and the badge, whatever its read state.
    if (msgEntity.getCanClick().equals("true")) {
      show_nav.setVisibility(View.VISIBLE);
      // Only the exact string "false" shows the badge. Any other value hides it.
      if (msgEntity.getIsReaded().equals("false")) {
        show_new.setVisibility(View.VISIBLE);
      } else {
        show_new.setVisibility(View.GONE);
      }
    } else {
      show_nav.setVisibility(View.GONE);
      show_new.setVisibility(View.GONE);
    }
    return convertView;
  }

}
