/*
 * Shows every item name of one industry key in a grid and returns the tapped name, together with
 * that key, as the activity result. The list, the key and the current selection all come from
 * intent extras. initPageView reads the extras, sets the key as the title and builds the adapter.
 * process adds a grid item click listener, but each cell's text view has its own click listener
 * that sends the same result.
 */
package co.braderia.cargo.biz.center.collectioinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;

import co.braderia.cargo.R;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.GenericUtil;
import co.braderia.view.SodukuGridView;

import java.util.ArrayList;

public class IndustryItemActivity extends BaseActivity {

    @Bind(R.id.gvIndustryItem)
    SodukuGridView gvIndustryItem;

    /**
     * Created in initPageView; the item click listener checks it for null before using it.
     */
    IndustryItemAdapter adapter;
    /**
     * The previously chosen item name; the adapter highlights the cell whose text equals it.
     */
    private String selectItemTypeName;
    private String selectKeyName;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_mine_industry_item;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        // May be null if the caller sent no list; getCount then reports no cells when
        // GenericUtil.isEmpty treats that as empty.
        ArrayList<String> lis = getIntent().getStringArrayListExtra("industryItemList");
        selectKeyName = getIntent().getStringExtra("selectKeyName");
        selectItemTypeName = getIntent().getStringExtra("selectItemTypeName");
        title_bar.setTitle(selectKeyName);
        title_bar.showLeftNavBack();
        adapter = new IndustryItemAdapter(this,lis);
        gvIndustryItem.setAdapter(adapter);
    }

    @Override
    protected void process(Bundle savedInstanceState) {
        gvIndustryItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(adapter!=null){
                // The key goes back with the item so the caller knows which group the pick belongs
                // to.
                setResult(RESULT_OK,new Intent().putExtra("selectItemTypeName",adapter.getItem(position)).putExtra("selectKeyName",selectKeyName));
                finish();
            }
            }
        });
    }



    class IndustryItemAdapter extends BaseAdapter {

        private ArrayList<String> objects = new ArrayList<String>();
        private LayoutInflater layoutInflater;

        public IndustryItemAdapter(Context context, ArrayList<String> list) {
            objects = list;
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {

            // This screen shows the whole list, with no six-cell cap.
            return GenericUtil.isEmpty(objects)?0:objects.size();
        }

        @Override
        public String getItem(int position) {
            return objects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {

            // Only new views are inflated, and their holder is kept in the tag; recycled views
            // reuse it.
            if(convertView == null){
                convertView = layoutInflater.inflate(R.layout.listitem_industry_item2,null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tvItem = (TextView) convertView.findViewById(R.id.tvItem);
                convertView.setTag(viewHolder);
            }
              // Runs for recycled views as well, so the text, selected state and click listener of
              // a reused cell always match the current position.
              initializeViews(position,(ViewHolder)convertView.getTag());
            return convertView;
        }

        private void initializeViews(final int position,final ViewHolder holder) {

            final String object = getItem(position);
            holder.tvItem.setText(object);
            // TextUtils.equals accepts nulls, so with no selection extra only a null item would
            // match.
            holder.tvItem.setSelected(TextUtils.equals(selectItemTypeName,object));
            holder.tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the cell before finishing.
                    holder.tvItem.setSelected(true);
                    setResult(RESULT_OK, new Intent().putExtra("selectItemTypeName", object).putExtra("selectKeyName", selectKeyName));
                    finish();
                }
            });
        }

        protected class ViewHolder {
            private TextView tvItem;
        }
    }
}
