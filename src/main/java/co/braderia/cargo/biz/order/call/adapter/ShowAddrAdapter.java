/*
 * Feeds a list view with address rows, each shown in one TextView as a name line followed by an
 * address or contact line. The constructor and setData supply the backing list. getView picks the
 * text from the row position, the showLinkMan flag and whether the entry has contact phone data.
 * Row 0 is handled apart from the rest and, when contacts are hidden, gets a bracketed
 * current-location prefix.
 */
package co.braderia.cargo.biz.order.call.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import co.braderia.cargo.R;

import com.ta.utdid2.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowAddrAdapter extends BaseAdapter {
    private boolean isShowCurrLoc = false;

    /**
     * Keeps the list reference as given, so a later setData call with null or empty data clears
     * this same list object in place.
     */
    public ShowAddrAdapter(Context ctx, List<LocationInfo> addrList,boolean showLinkMan,boolean isShowCurrLoc) {
        this.ctx = ctx;
        this.addrList = addrList;
        this.showLinkMan = showLinkMan;
        this.isShowCurrLoc = isShowCurrLoc;
    }
    /**
     * Non-empty input is copied into a new ArrayList, so later edits to the caller's list don't
     * change the rows. Null or empty input instead empties the current list, if there is one, so
     * getCount returns 0. Either way the view is told to redraw.
     */
    public void setData(List<LocationInfo> addrList, boolean showLinkMan) {
        if (addrList == null || addrList.size() == 0) {
        	if (this.addrList != null) {
        		this.addrList.clear();
        	}
        } else {
            this.addrList = new ArrayList<LocationInfo>(addrList);
        }
        this.notifyDataSetChanged();
    }

    Context ctx;
    private List<LocationInfo> addrList;
    boolean showLinkMan = false;

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return addrList == null ? 0 : addrList.size();
    }

    @Override
    public Object getItem(int position) {
        return addrList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever setData changes the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder addrHolder = null;
        // A row is inflated only when no recycled view is offered; the holder in its tag keeps the
        // TextView lookup for reuse.
        if (convertView == null) {
            addrHolder = new ViewHolder();
            convertView = LayoutInflater.from(ctx).inflate(R.layout.search_address_item, parent, false);
            addrHolder.address = (TextView) convertView.findViewById(R.id.address_name);
            convertView.setTag(addrHolder);
        } else {
            addrHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips every setText call, so a recycled row keeps whatever text it showed
        // before.
        if (addrList.get(position) != null) {
            String linkManNamePhone = addrList.get(position).getLinkManName() + addrList.get(position).getLinkManPhoneNumber();
            String linkPhoneNumber = addrList.get(position).getLinkManPhoneNumber();
            // The plain name-and-address text is used when contacts are hidden or the contact data
            // is empty. For example, showLinkMan true with an empty phone still lands here.
            if (!showLinkMan || StringUtils.isEmpty(linkManNamePhone) || StringUtils.isEmpty(linkPhoneNumber)) {
                if(position != 0){
                    addrHolder.address.setText(addrList.get(position).getAddressName() + "\n" + addrList.get(position).getAddress());
                }else{
                    // Row 0 shows the prefix only when contacts are hidden. If its address name is
                    // empty, the address itself fills the brackets.
                    if(!showLinkMan){
                        if(!TextUtils.isEmpty(addrList.get(position).getAddressName())){
                            addrHolder.address.setText("当前位置[" + addrList.get(position).getAddressName() + "] \n"+addrList.get(position).getAddress());
                        }else{
                            addrHolder.address.setText("当前位置[" + addrList.get(position).getAddress()+ "] \n"+addrList.get(position).getAddress());
                        }
                    }else{
                        addrHolder.address.setText(addrList.get(position).getAddressName() + "\n" + addrList.get(position).getAddress());
                    }
                }

            } else {
            	// Otherwise the contact name and phone in parentheses go on the second line, and
            	// name and address are joined with no space.
            	if(position != 0){
                    addrHolder.address.setText(addrList.get(position).getAddressName() + addrList.get(position).getAddress() + "\n" + addrList.get(position).getLinkManName() + "(" + addrList.get(position).getLinkManPhoneNumber() + ")");
                }else{
                    if(!showLinkMan){
                        addrHolder.address.setText("当前位置 [  "+addrList.get(position).getAddressName()+addrList.get(position).getAddress()+"  ] \n"+ addrList.get(position).getLinkManName() + "(" + addrList.get(position).getLinkManPhoneNumber() + ")");
                    }else{
                        addrHolder.address.setText(addrList.get(position).getAddressName() + addrList.get(position).getAddress() + "\n" + addrList.get(position).getLinkManName() + "(" + addrList.get(position).getLinkManPhoneNumber() + ")");
                    }
                }
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView address;
    }
}
