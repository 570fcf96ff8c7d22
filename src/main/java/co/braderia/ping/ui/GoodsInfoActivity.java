/*
 * Lets the user pick a goods name, a volume and a weight, and returns them as a GoodsModel result.
 * process reads the cached CargoInfoResponse.DicEntity from preferences and sets nothing up when
 * it is absent. Otherwise it syncs the cached goods types into the local GoodsModel history table,
 * builds two single-choice grids from the cached volume and weight lists, and builds a tag row
 * from up to six history names. Grid clicks, tag clicks and edits to the name field all update the
 * shared mGoodsModel and the Volume and Weight flags. A submit click acts only when isFieldEmpty
 * returns false: it saves a new name to history and finishes with RESULT_OK, carrying the model
 * under "stringvalue".
 */
package co.braderia.ping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;

import cn.ixnevex.ping.utils.MyLogger;
import cn.ixnevex.ping.utils.PreferenceUtils;

import co.braderia.cargo.R;
import co.braderia.ping.common.DatabaseHelper;
import co.braderia.ping.model.GoodsModel;
import co.braderia.ping.model.response.CargoInfoResponse;
import co.braderia.view.flowlayout.FlowLayout;
import co.braderia.view.flowlayout.TagAdapter;
import co.braderia.view.flowlayout.TagFlowLayout;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/**
 * 货物信息页
 */
public class GoodsInfoActivity extends BaseActivity {

    /**
     * 货物（体积）选择gridview
     */
    @Bind(R.id.gridViewVolume)
    GridView gridViewVolume;

    /**
     * 货物（重量）选择gridview
     */
    @Bind(R.id.gridViewWeight)
    GridView gridViewWeight;

    /**
     * 货物选择adpter
     */
    GridViewVolumeAdapter gridViewVolumeAdapter;

    /**
     * 货物选择adpter
     */
    GridViewWeightAdapter gridViewWeightAdapter;

    /**
     * 货物名显示
     */
    @Bind(R.id.editName)
    EditText editName;

    /**
     * 提交
     */
    @Bind(R.id.submit)
    Button submit;

    /**
     * tab选择列表 （常用的货物）
     */
    @Bind(R.id.tagFlowLayout)
    TagFlowLayout mTagFlowLayout;

    private Context ctx;

    /**
     * These hold the most recently built tag view and the most recently clicked volume and weight
     * cells; each is replaced on every tag render or click.
     */
    CheckedTextView textName;
    TextView textVolume;
    TextView textWeight;

    /* 货品实体 */
    GoodsModel mGoodsModel;

    /* 日志 */
    MyLogger logger = MyLogger.getLogger("GoodsInfoActivity");

    /* 体积数据集合 */
    List<String> list = null;

    /* 重量数据集合 */
    List<String> list1 = null;

    /* 标签数据数组 */
    String[] mVals;

    /* 标签adapter */
    TagAdapter mTagAdapter;

    /* 历史集合 */
    List<String> list2 = null;

    /*是否选择过体积*/
    boolean Volume = false;

    /*是否选择过重量*/
    boolean Weight = false;

    /*历史货物类型数量*/
    int mGoodsTypeSize = 6;

    @Override
    protected int initPageLayoutID() {
        return R.layout.ping_activity_goodsinfo;
    }

    @Override
    protected void initPageView() {
        super.initPageView();
        title_bar.showLeftNavBack("");
        title_bar.setTitle("货物信息");

        // Hides the soft keyboard for editName's window while the page is set up.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);

    }

    @Override
    protected void process(Bundle savedInstanceState) {

        //本地货物类型
        CargoInfoResponse.DicEntity cargoInfo =
                PreferenceUtils.getPrefObject(GoodsInfoActivity.this, "cargoInfo", CargoInfoResponse.DicEntity.class);

        // Every view setup and listener below depends on the cached dictionary. With nothing
        // cached, the grids, the tags and the submit click all stay unset.
        if(cargoInfo != null){
            // An incoming "goods" model replaces mGoodsModel and pre-fills the name, so the grids
            // and tags below start from its volumeId, weightId and nameId. Here submit is enabled
            // directly when the name is non-empty, but its click still checks isFieldEmpty.
            if (getIntent().hasExtra("goods")) {
                mGoodsModel = (GoodsModel) getIntent().getSerializableExtra("goods");
                editName.setText(mGoodsModel.strName);
                editName.setSelection(editName.getText().length());
                if (editName.getText().length() > 0) {
                    submit.setEnabled(true);
                }
            }

            //将本地货物类型存入历史
            if (editName.getText().length() == 0) {
                //本地历史货物类型是否在本地货物列表存在，如果存在删除
                try {
                    // Reads up to mGoodsTypeSize history rows, ordered on ID with the descending
                    // flag set, and deletes each row whose name is one of the cached goods types.
                    // The loop below then saves those names again, because isInHistoryAddress no
                    // longer finds them.
                    List<GoodsModel> dataGoods = DatabaseHelper.getInstance(GoodsInfoActivity.this).getDatabase().findAll(Selector
                            .from(GoodsModel.class).limit(mGoodsTypeSize).orderBy("ID", true));
                    if (dataGoods != null && dataGoods.size() > 0) {
                        for (GoodsModel goodType : dataGoods) {
                            if(cargoInfo.goodsType.contains(goodType.strName)){
                                DatabaseHelper.getInstance(GoodsInfoActivity.this).getDatabase().delete(goodType);
                            }
                        }
                    }
                } catch (DbException e) {
                    // A failed query or delete is only printed; seeding and the rest of setup
                    // still run.
                    e.printStackTrace();
                }
                // Seeds history from the cached goods types only when no name was pre-filled. The
                // bound i<mGoodsTypeSize allows up to six entries: a ten-item list saves indexes 0 to 5.
                // Each pass replaces mGoodsModel, so afterwards it holds the last seeded name.
                for(int i=0;i<cargoInfo.goodsType.size() && i<mGoodsTypeSize;i++){
                    mGoodsModel = new GoodsModel();
                    mGoodsModel.strName = cargoInfo.goodsType.get(i);
                    //第一次如果不存就直接保存
                    try {
                        if (!isInHistoryAddress(mGoodsModel.strName)) {
                            DatabaseHelper.getInstance(GoodsInfoActivity.this).getDatabase().save(mGoodsModel);
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                    }

                }
            }

            // mGoodsModel is still null only when no "goods" extra arrived and no type was seeded,
            // for example when goodsType is empty. The listeners below need a model to write to.
            if (mGoodsModel == null) {
                mGoodsModel = new GoodsModel();
            }
            list = new ArrayList<String>();
            list.addAll(cargoInfo.volume);

            // Passing volumeId also sets the Volume flag when it is greater than -1, so a model
            // that arrives with a volume counts as chosen without a click.
            gridViewVolumeAdapter = new GridViewVolumeAdapter(GoodsInfoActivity.this, list, mGoodsModel.volumeId);
            gridViewVolume.setAdapter(gridViewVolumeAdapter);
            //GridView的item点击事件
            gridViewVolume.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked cell is marked selected at once. setSeclection plus
                    // notifyDataSetChanged then redraws the grid so every other cell is cleared.
                    // The position becomes volumeId and the cell text becomes strVolume.
                    textVolume = (TextView) view.findViewById(R.id.textview);
                    textVolume.setSelected(true);
                    Volume = true;
                    // Volume is set before this check, so a click that fills the last missing
                    // choice enables submit at once; this check never disables submit.
                    if (!isFieldEmpty()) {
                        submit.setEnabled(true);
                    }
                    mGoodsModel.volumeId = position;
                    mGoodsModel.strVolume = textVolume.getText().toString();
                    gridViewVolumeAdapter.setSeclection(position);
                    gridViewVolumeAdapter.notifyDataSetChanged();
                }

            });


            // Follows the same pattern as the volume grid, using the cached weigth list, weightId
            // and the Weight flag.
            list1 = new ArrayList<String>();
            list1.addAll(cargoInfo.weigth);

            gridViewWeightAdapter = new GridViewWeightAdapter(GoodsInfoActivity.this, list1, mGoodsModel.weightId);
            gridViewWeight.setAdapter(gridViewWeightAdapter);
            //GridView的item点击事件
            gridViewWeight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    textWeight = (TextView) view.findViewById(R.id.textview);
                    textWeight.setSelected(true);
                    Weight = true;
                    if (!isFieldEmpty()) {
                        submit.setEnabled(true);
                    }
                    mGoodsModel.weightId = position;
                    mGoodsModel.strWeight = textWeight.getText().toString();
                    gridViewWeightAdapter.setSeclection(position);
                    gridViewWeightAdapter.notifyDataSetChanged();
                }
            });

            list2 = new ArrayList<String>();

            try {
                // The tag labels come from the history table after the sync above: up to
                // mGoodsTypeSize names in the same ID order. mVals is a fixed snapshot, so names
                // saved later on this page do not appear in this tag row.
                List<GoodsModel> tags = DatabaseHelper.getInstance(GoodsInfoActivity.this).getDatabase().findAll(Selector
                        .from(GoodsModel.class).limit(mGoodsTypeSize).orderBy("ID", true));
                if (tags != null && tags.size() > 0) {
                    for (GoodsModel goodType : tags) {
                        list2.add(goodType.strName);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }

            mVals = list2.toArray(new String[list2.size()]);

            mTagAdapter = new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {

                    // Each render inflates a new CheckedTextView. Only the tag whose position
                    // equals nameId is checked, so a nameId of -1 leaves every tag unchecked.
                    textName = (CheckedTextView) LayoutInflater.from(GoodsInfoActivity.this).inflate(R.layout.ping_tv,
                            mTagFlowLayout, false);

                    textName.setText(s);
                    if (position == mGoodsModel.nameId) {
                        textName.setChecked(true);
                    } else {
                        textName.setChecked(false);
                    }
                    return textName;
                }
            };

            mTagFlowLayout.setAdapter(mTagAdapter);
            mTagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {

                    // setText fires the text watcher, which may call resetGoodsTpye, so strName
                    // and nameId are assigned only after it. notifyDataChanged then redraws the
                    // tags with the new nameId checked.
                    editName.setText(mVals[position]);
                    editName.setSelection(editName.getText().length());
                    mGoodsModel.strName = mVals[position];
                    mGoodsModel.nameId = position;
                    mTagAdapter.notifyDataChanged();

                    if (!isFieldEmpty()) {
                        submit.setEnabled(true);
                    }
                    return true;
                }
            });

            //提交点击事件
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Nothing happens while isFieldEmpty is true. The saved name is the trimmed
                    // field text, so a name edited after a tag click replaces the tag's name.
                    if (!isFieldEmpty()) {
                        mGoodsModel.strName = editName.getText().toString().trim();

                        //保存历史货物
                        try {
                            // Only the up to six rows read by isInHistoryAddress are compared, so
                            // a name older than those is saved again as a new row.
                            if (!isInHistoryAddress(mGoodsModel.strName)) {
                                DatabaseHelper.getInstance(GoodsInfoActivity.this).getDatabase().save(mGoodsModel);
                            }
                        } catch (DbException e) {
                            e.printStackTrace();
                        }

                        // A name typed by hand leaves nameId at -1 after the watcher's reset, so
                        // in that case the returned model carries index 0 instead.
                        if (mGoodsModel.nameId == -1) {
                            mGoodsModel.nameId = 0;
                        }
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        // The model goes into the result Intent under "stringvalue", and the page
                        // closes with RESULT_OK.
                        bundle.putSerializable("stringvalue", mGoodsModel);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });

            editName.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any non-empty change whose text differs from the model's name clears the tag
                    // choice and unchecks all tags. An empty field is handled in afterTextChanged
                    // instead.
                    if (s.length() > 0) {
                        if (!isFieldEmpty()) {
                            submit.setEnabled(true);
                        }
                        if (mGoodsModel != null && !s.equals(mGoodsModel.strName)) {
                            resetGoodsTpye();
                            mTagAdapter.notifyDataChanged();
                        }

                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Clearing the field is the only place submit is disabled; the grid choices
                    // and the Volume and Weight flags stay as they were.
                    if (s.length() == 0) {
                        resetGoodsTpye();
                        submit.setEnabled(false);
                        mTagAdapter.notifyDataChanged();
                    }
                }
            });

            editName.setSelection(editName.getText().length());
        }
    }

    /* 重置货物选择内容 */
    private void resetGoodsTpye() {
        // A nameId of -1 means no tag is checked in the tag adapter's getView; the model's volume
        // and weight choices are kept.
        mGoodsModel.strName = "";
        mGoodsModel.nameId = -1;
    }

    /**
     * Find Goods from History Table and check whether to be null
     *
     * @param goodsTypeStr goods type
     * @return isSaveHistory if true , the field has been save in History Table
     */
    private boolean isInHistoryAddress(String goodsTypeStr) {
        // Returns false for a null or empty name and when the query fails. Otherwise it returns
        // true only if one of the up to six rows, read in the same ID order as the tag list, has
        // exactly that name.
        boolean isSaveHistory = false;
        if (!TextUtils.isEmpty(goodsTypeStr)) {
            try {
                List<GoodsModel> goodsTypeList = DatabaseHelper.getInstance(this).getDatabase().findAll(Selector
                        .from(GoodsModel.class).limit(6).orderBy("ID", true));
                if (goodsTypeList != null && goodsTypeList.size() > 0) {
                    for (GoodsModel goodType : goodsTypeList) {
                        if (goodsTypeStr.equals(goodType.strName)) {
                            isSaveHistory = true;
                        }
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return isSaveHistory;
    }

    /**
     * Check the required fields to control the commit button
     *
     * @return true if the name is empty or volume or weight is not chosen yet
     */
    private boolean isFieldEmpty() {
        // Example: name "Box" with a volume picked but no weight gives true, so submit clicks are
        // ignored until a weight cell is clicked.
        return TextUtils.isEmpty(editName.getText().toString()) || !Volume || !Weight;
    }

    /*gridView 适配器类 */
    class GridViewVolumeAdapter extends BaseAdapter {

        private Context mContext;

        private LayoutInflater inflater;

        private List<String> mlist;

        /**
         * The selected position; -1, or any index outside the list, leaves every cell unselected.
         */
        private int clickTemp;

        public void setSeclection(int position) {
            clickTemp = position;
        }

        /**
         * Besides storing the list and the starting selection, the constructor writes the
         * activity's Volume flag, so building the adapter can change what isFieldEmpty returns.
         */
        public GridViewVolumeAdapter(Context context, List<String> list, int pos) {
            mContext = context;
            inflater = LayoutInflater.from(context);
            this.mlist = list;
            clickTemp = pos;

            //这里可判断默认第一个选中
            if (pos > -1) {
                Volume = true;
            }

        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are reused through the ViewHolder tag. The selection is applied again on every
            // call because a reused cell may still carry another position's selected state.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ping_gridview_item_new, null);
                holder = new ViewHolder();

                holder.tv = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv.setText(mlist.get(position));
            if (clickTemp == position) {
                holder.tv.setSelected(true);
            } else {
                holder.tv.setSelected(false);
            }

            return convertView;
        }
    }


    /*gridView 适配器类 */
    class GridViewWeightAdapter extends BaseAdapter {

        private Context mContext;

        private LayoutInflater inflater;

        private List<String> mlist;

        private int clickTemp;

        public void setSeclection(int position) {
            clickTemp = position;
        }

        /**
         * Mirrors GridViewVolumeAdapter, except that a starting position greater than -1 sets the
         * Weight flag instead.
         */
        public GridViewWeightAdapter(Context context, List<String> list, int pos) {
            mContext = context;
            inflater = LayoutInflater.from(context);
            this.mlist = list;
            clickTemp = pos;
            if (pos > -1) {
                Weight = true;
            }
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.ping_gridview_item_new, null);
                holder = new ViewHolder();

                holder.tv = (TextView) convertView.findViewById(R.id.textview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv.setText(mlist.get(position));
            if (clickTemp == position) {
                holder.tv.setSelected(true);
            } else {
                holder.tv.setSelected(false);

            }

            return convertView;
        }
    }

    /**
     * Shared by both grid adapters, because each cell layout has a single text view with the id
     * textview.
     */
    class ViewHolder {
        public TextView tv;
    }

}
