/*
 * Lets the user write a short message, helped by a list of at most six saved phrases kept in a
 * local xUtils database. Setup opens the database, fills the box from the "words" extra, loads and
 * trims the phrases, and wires the counter, the list and the submit button; onDestroy closes the
 * database. Tapping a phrase appends it and marks it checked, and the swipe menu deletes it from
 * the database and the list. Submitting saves the trimmed text as a new phrase unless it is
 * already listed, then returns the text to the caller.
 */
package co.braderia.cargo.biz.order.zhida;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import co.braderia.cargo.R;
import co.braderia.cargo.biz.order.zhida.model.SendWordBean;
import co.braderia.ping.ui.BaseActivity;
import co.braderia.util.CommonUtil;
import co.braderia.util.GenericUtil;
import co.braderia.view.xlistvieswipe.SwipeMenu;
import co.braderia.view.xlistvieswipe.SwipeMenuCreator;
import co.braderia.view.xlistvieswipe.SwipeMenuItem;
import co.braderia.view.xlistvieswipe.SwipeMenuListView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class SendWordActivity extends BaseActivity {

    /**
     * The adapter is built on this same list object, so rows removed through the adapter also drop
     * out of the duplicate check on submit; it is replaced by the database result when loading
     * succeeds.
     */
    List<SendWordBean> list = new ArrayList<>();
    WordAdapter adapter;
    @Bind(R.id.tvTotalWordCount)
    TextView tvTotalWordCount;
    @Bind(R.id.tvWordCount)
    TextView tvWordCount;
    @Bind(R.id.lvWord)
    SwipeMenuListView lvWord;
    @Bind(R.id.etWords)
    EditText etWords;
    @Bind(R.id.btnSendWordSubmit)
    Button btnSendWordSubmit;

    private DbUtils db;

    @Override
    protected int initPageLayoutID() {
        return R.layout.activity_zhida_send_word;
    }

    @Override
    protected void process(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (db != null)
            db.close();
    }

    @Override
    protected void initPageView() {
        // The database handle and the button width are read later by initListView and its
        // swipe-menu callback, so both are set before the list is built.
        db = DbUtils.create(this);
        width = CommonUtil.dip2px(90);
        super.initPageView();
        title_bar.setTitle("给司机捎句话");
        title_bar.showLeftNavBack();
        initListView();
        // A missing "words" extra gives null, which the box shows as empty; the cursor then goes
        // to the end and the counter starts from the initial length.
        etWords.setText(getIntent().getStringExtra("words"));
        etWords.setSelection(etWords.getText().length());
        tvWordCount.setText(etWords.getText().length() + "");
        etWords.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                tvWordCount.setText(etWords.getText().length() + "");
            }
        });

        btnSendWordSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String word = etWords.getText().toString().trim();
                if (word.length() > 0) {
                    // The duplicate check looks only at the loaded phrases, so a phrase deleted or
                    // trimmed away earlier is saved again. Example: with keys "hi" and "ok",
                    // submitting " ok " trims to "ok", matches, and nothing is saved.
                    if (!GenericUtil.isEmpty(list)) {
                        boolean isEquals = false;
                        for (SendWordBean info : list)
                            if (word.equals(info.getKey())) {
                                isEquals = true;
                                break;
                            }
                        if (!isEquals)
                            saveWord(word);
                    } else saveWord(word);
                }
                // Runs whether or not anything was saved and returns the untrimmed text, so an
                // empty box still finishes with RESULT_OK and an empty "sendWord" value.
                setResult(RESULT_OK, new Intent().putExtra("sendWord", etWords.getText().toString()));
                finish();
            }

        });
    }

    /**
     * The id is the current time in milliseconds, the column the loader sorts on, so newer phrases
     * list first. A database error is printed and swallowed, so submit still returns its result.
     */
    private void saveWord(String word) {
        try {
            SendWordBean temp = new SendWordBean();
            temp.id = System.currentTimeMillis();
            temp.key = word;
            db.save(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int width;

    private void initListView() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.RED));
                openItem.setWidth(width);
                openItem.setTitle("删除");
                openItem.setTitleSize(18);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        lvWord.setMenuCreator(creator);

        lvWord.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                boolean hasDeleted = false;
                switch (index) {
                    case 0:
                        // The phrase leaves the shared list only if the database delete succeeded,
                        // so a failed delete keeps it shown; the refresh and the true return
                        // happen either way.
                        if (position < adapter.getCount()) {
                            SendWordBean info = list.get(position);
                            try {
                                db.delete(info);
                                adapter.remove(position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        hasDeleted = true;
                        break;
                }
                return hasDeleted;
            }
        });


        lvWord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The length check comes before the append, so the text can pass 60: 58 characters
                // plus a space and a 10-character phrase gives 69.
                if (etWords.getText().toString().length() < 60) {
                    SendWordBean info = adapter.getItem(position);
                    // A checked phrase is skipped, so each phrase is appended at most once while
                    // the screen is open; the leading space is added even when the box is empty.
                    if (info != null&&!info.isChecked) {
                        adapter.setChecked(position);
                        etWords.setText(etWords.getText().toString() + " " + info.key);
                        etWords.setSelection(etWords.getText().length());
                    }
                }
            }
        });

        try {
            // With the flag true the query sorts by id descending, newest first, so the trim below
            // keeps the six most recent phrases.
            list = db.findAll(Selector.from(SendWordBean.class).orderBy("id", true));
            if (!GenericUtil.isEmpty(list) && list.size() > 6) {
                int size = list.size();
                // Example with nine rows: the first loop deletes indexes 6, 7 and 8 from the
                // database using the size taken before any removal; the second removes index 6
                // three times, since each removal shifts the tail down, leaving indexes 0 to 5.
                for (int i = 6; i < size; i++)
                    db.delete(list.get(i));
                // keep only the first six entries
                for (int j = 6; j < size; j++)
                    list.remove(6);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        adapter = new WordAdapter(this, list);
        lvWord.setAdapter(adapter);


    }


    class WordAdapter extends BaseAdapter {

        Context context;
        List<SendWordBean> list;

        public WordAdapter(Context context, List<SendWordBean> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return GenericUtil.isEmpty(list) ? 0 : list.size();
        }

        @Override
        public SendWordBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.listitem_send_word, null);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.tvIndividualInfo = (TextView) convertView
                        .findViewById(R.id.tvIndividualInfo);
                convertView.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            initializeViews(position, holder);
            return convertView;
        }

        private void initializeViews(int position, ViewHolder holder) {
            SendWordBean object = getItem(position);
            if (object != null) {
                holder.tvIndividualInfo.setText(object.key);
                // The second setSelected call decides the final state, so a row shows as selected
                // exactly when its bean is checked, whatever position holds.
                holder.tvIndividualInfo.setSelected(position == this.position);
                holder.tvIndividualInfo.setSelected(object.isChecked);
            }
        }

        int position = -1;

        public void setCurrent(int position) {
            this.position = position;
            notifyDataSetChanged();
        }

        public void setUnChecked(int position) {
            if (position <= getCount()) {
                list.get(position).isChecked = false;
                notifyDataSetChanged();
            }
        }

        public void setChecked(int position) {
            if (position <= getCount()) {
                list.get(position).isChecked = true;
                notifyDataSetChanged();
            }
        }

        public int getSelectPosition() {
            return position;
        }

        public SendWordBean getSelectPositionString() {
            return position < getCount() ? list.get(position) : null;
        }

        /**
         * Removes only from the shared list without refreshing, so the caller must call
         * notifyDataSetChanged afterwards, as the delete handler does.
         */
        public void remove(int position) {
            if (!GenericUtil.isEmpty(list) && position < getCount()) {
                list.remove(position);
            }
        }


        protected class ViewHolder {
            private TextView tvIndividualInfo;
        }
    }
}
