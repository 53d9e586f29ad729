/*
 * Full-screen popup that lists ParamConst.CARD_TYPES over a dimmed backdrop. PickAdapter tags each
 * row with its position and uses this popup as the row click listener. onClick therefore closes
 * the popup for every tap and, for a row, reads the tag and reports the position to
 * PickListener.onPicked. Taps on cancel, confirm or the backdrop only dismiss, with no callback.
 */
package com.garneno.transport.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garneno.transport.constant.ParamConst;
import com.garneno.transport.cys.R;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.ui.recycleview.divider.SimpleDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class ListPicker extends PopupWindow implements View.OnClickListener {

    private View view;
    private RecyclerView mListView;
    private PickListener mPickListener;
    private PickAdapter mDataAdapter;
    private BaseActivity baseT;

    @SuppressLint("InflateParams")
    public ListPicker(Activity context, PickListener pickListener) {
        super(context);

        // The constructor's Activity must be a BaseActivity, or this cast throws
        // ClassCastException.
        baseT = (BaseActivity) context;
        mPickListener = pickListener;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        view = inflater.inflate(R.layout.popup_list, null);
        view.findViewById(R.id.cancel_txt).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
        view.findViewById(R.id.root_view).setOnClickListener(this);

        setContentView(view);
        // Matching the parent in both directions makes root_view cover the screen, so a tap
        // outside the list lands on root_view and dismisses.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable lets the popup take key input such as back, which dismisses it.
        setFocusable(true);
        setAnimationStyle(R.style.AnimationFade);

        // ARGB color: mostly opaque black, giving the dimmed backdrop.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        init();
    }

    @Override
    public void onClick(View view) {

        // The popup is dismissed before dispatch, so it closes whichever view was tapped.
        dismiss();

        if (view.getId() == R.id.click_item_view) {
            if (mPickListener == null)
                return;
            // The boxed Integer stored by PickAdapter.onBindItemHolder is unboxed here. A row
            // without that tag would throw.
            int position= (int) view.getTag(R.id.popup_select_item_position);
            mPickListener.onPicked(position);

        }
        dismiss();
    }

    protected void init() {

        mListView = (RecyclerView) view.findViewById(R.id.recycle_view_list);
        mListView.addItemDecoration(new SimpleDividerDecoration(getContentView().getContext()));
        mListView.setLayoutManager(new LinearLayoutManager(getContentView().getContext()));
        // The popup itself is passed as the click listener, so row taps come back to onClick
        // above.
        mDataAdapter = new PickAdapter(getContentView().getContext(), this);
        mListView.setAdapter(mDataAdapter);

        List<String> datas = new ArrayList<>();

        // The constant array is copied into a fresh list before it is handed to the adapter.
        for (String s:ParamConst.CARD_TYPES) {
            datas.add(s);
        }
        mDataAdapter.setDataList(datas);
    }

    public interface PickListener {

        void onPicked( int selectPos);

    }

}
