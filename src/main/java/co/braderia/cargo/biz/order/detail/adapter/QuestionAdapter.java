/*
 * Backs a list of radio-button rows with a single selection. getView checks only the row at
 * selectPosition, and setCurrent moves that index and redraws the list. Callers read the choice
 * back through getSelectPosition or getSelectPositionString.
 */
package co.braderia.cargo.biz.order.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import co.braderia.cargo.R;

/**
 * Single-choice list of reasons (complaint, no deal). The first reason starts selected; a tap
 * moves the selection through setCurrent.
 */
public class QuestionAdapter extends BaseAdapter {

    private Context context;
    private String[] questions;
    /**
     * Starts at 0, so the first reason counts as chosen before any tap.
     */
    private int selectPosition = 0;

    public QuestionAdapter(Context context, String[] questions) {
        this.context = context;
        this.questions = questions;
    }

    @Override
    public int getCount() {
        // A null array is treated as an empty list.
        return questions == null ? 0 : questions.length;
    }

    @Override
    public Object getItem(int position) {
        return questions[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: the holder saves looking up the RadioButton again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_question, parent, false);
            holder = new ViewHolder();
            holder.rbQuestion = (RadioButton) convertView.findViewById(R.id.rbQuestion);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.rbQuestion.setText(questions[position]);
        // Set on every bind, because a recycled row keeps the checked state of the row it showed
        // before.
        holder.rbQuestion.setChecked(position == selectPosition);
        return convertView;
    }

    /**
     * Selects the reason at position; a position outside the list (a footer row) is ignored.
     */
    public void setCurrent(int position) {
        // Example: with 3 reasons, a tap on a footer at position 3 leaves the selection unchanged.
        if (position >= 0 && position < getCount()) {
            selectPosition = position;
            notifyDataSetChanged();
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public String getSelectPositionString() {
        // With no reasons this returns ""; otherwise selectPosition is always in range, since
        // setCurrent only accepts valid positions.
        return getCount() == 0 ? "" : questions[selectPosition];
    }

    static class ViewHolder {
        RadioButton rbQuestion;
    }
}
