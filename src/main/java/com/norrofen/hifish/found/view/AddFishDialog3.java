/*
 * Shows a modal form for entering one catch: the user picks a fish kind, a weight grade and a
 * count unit from drop-down lists, types a count and a discard count, and confirms. Picking a kind
 * looks up its stored record by name prefix, refreshes the record's time stamp, and parses its
 * message into the weight and unit lists, plus maps from each shown name to its stored value. The
 * weight and unit pickers read those lists, so a kind must be set first, either through the kind
 * picker or by setPage after the dialog is shown. Confirm checks the kind and the count, then
 * hands the texts and both maps to the listener given to setClickListener.
 */
package com.norrofen.hifish.found.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.db.UpdataFishEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.TargetFishAdapter;
import com.norrofen.hifish.found.entity.norroFen.FishEntity;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.found.utils.NorroFenCommUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;

/**
 * class describe:自定义弹窗--新
 */
public class AddFishDialog3 extends Dialog implements android.view.View.OnClickListener {

    /**
     * Both labels echo the current unit name after NorroFenCommUtils.ClearBracket, and both are
     * blanked when that result is 无.
     */
    private TextView tv1, tv2;
    private ArrayList<String> fishNameList;
    /**
     * These hold the names shown in the weight and unit pickers. They are rebuilt each time a fish
     * record is parsed and stay empty until then.
     */
    private ArrayList<String> standardList, unitList;
    /**
     * Each map goes from a shown name to the value stored before its '#', and is passed as is to
     * doConfirm. Both stay null until a fish record has been parsed, so doConfirm can receive null
     * maps.
     */
    private HashMap<String, String> unitMap, standardMap;
    private Context context;
    private Button cancelBtn, confirmBtn;
    private TextView weightTv, unitTv, typeTv;
    private EditText numberEt, disNumberEt;


    /**
     * onClick calls this without a null check, so setClickListener must be called before the
     * cancel or confirm buttons are used.
     */
    private ClickListenerInterface mClickListenerInterface;
    private UpdataFishEntityDao updataFishEntityDao;
    private String fishId;
    /**
     * Holds the popup currently open. Each picker click replaces it, and a touch on its content
     * dismisses it and sets it to null.
     */
    private PopupWindow popupwindow;

    public interface ClickListenerInterface {

        public void doCancel(View v);

        /**
         * The texts arrive exactly as the views show them, so weight and unit are display names;
         * the maps turn them back into stored values.
         */
        public void doConfirm(View v, String typeStr, String weightStr, String unitStr, String numStr, String disNumStr, HashMap<String, String> unitMap, HashMap<String, String> standardMap);

    }

    /**
     * The list is kept by reference: it fills the kind picker, and the picked position indexes
     * into it.
     */
    public AddFishDialog3(@NonNull Context context, ArrayList<String> fishNameList) {
        super(context);
        this.context = context;
        this.fishNameList = fishNameList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views exist only after this runs, and Dialog calls onCreate on the first show, so
        // setPage must come after show().
        init();
    }

    private void init() {

        View view = LayoutInflater.from(context).inflate(
                R.layout.addfish_dialog3, null);
        setContentView(view);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams m = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        m.width = (int) (d.widthPixels * 0.8);// 设置dialog宽度为屏幕的80%
        // On a 1080×1920 screen the window becomes 864×1056 pixels.
        m.height = (int) (d.heightPixels * 0.55);

        dialogWindow.setAttributes(m);

        typeTv = (TextView) view.findViewById(R.id.type_tv);
        weightTv = (TextView) view.findViewById(R.id.weight_tv);
        unitTv = (TextView) view.findViewById(R.id.unit_tv);

        numberEt = (EditText) view.findViewById(R.id.number_et);
        disNumberEt = (EditText) view.findViewById(R.id.disNumber_et);
        cancelBtn = (Button) view.findViewById(R.id.cancle_btn);
        confirmBtn = (Button) view.findViewById(R.id.confirm_btn);

        tv1 = (TextView) view.findViewById(R.id.textView1);
        tv2 = (TextView) view.findViewById(R.id.textView2);

        // These start empty so the picker adapters never get null lists, even if setPage finds no
        // record.
        standardList = new ArrayList<>();
        unitList = new ArrayList<>();

        // The DAO comes from the application-wide database session and is used both by the kind
        // picker and by setPage.
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();


        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        weightTv.setOnClickListener(this);
        unitTv.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle_btn:
                mClickListenerInterface.doCancel(view);
                break;

            case R.id.confirm_btn://确定
                // A kind still showing the select_fish prompt means none was chosen. The count
                // must not be empty, but the discard count may be. Weight and unit are not
                // checked, because picking a kind fills both.
                String typeStr = typeTv.getText().toString();
                if (context.getString(R.string.select_fish).equals(typeStr)) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                    return;
                }
                if (TextUtils.isEmpty(numberEt.getText().toString())) {
                    ToastUtils.showShort(R.string.you_have_not_write_fish_num_yet);
                    return;
                }

                String weightStr = weightTv.getText().toString();
                String unitStr = unitTv.getText().toString();

                String numStr = numberEt.getText().toString();
                String disNumStr = disNumberEt.getText().toString();
                mClickListenerInterface.doConfirm(view, typeStr, weightStr, unitStr, numStr, disNumStr, unitMap, standardMap);
                break;

            case R.id.type_tv://钓获渔获种类
                // Type 0 is the kind list, at 400×500 pixels; the other lists are 400×400. Each
                // drops down 200 pixels to the right of the clicked view.
                initmPopupWindowView(400, 500, 0);
                popupwindow.showAsDropDown(view, 200, 0);
                break;

            case R.id.unit_tv://数量单位
                // The unit and weight pickers list values that are built only once a kind is
                // chosen, so they are refused while the prompt is still shown.
                if (context.getString(R.string.select_fish).equals(typeTv.getText().toString())) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                    return;
                }
                initmPopupWindowView(400, 400, 2);
                popupwindow.showAsDropDown(view, 200, 0);
                break;

            case R.id.weight_tv://重量
                if (context.getString(R.string.select_fish).equals(typeTv.getText().toString())) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                    return;
                }
                initmPopupWindowView(400, 400, 1);
                popupwindow.showAsDropDown(view, 200, 0);
                break;

            default:
                break;

        }
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.mClickListenerInterface = clickListenerInterface;
    }

    /**
     * 初始化自定义框
     */
    private void initmPopupWindowView(int width, int height, int type) {
        // Every call builds a new content view and PopupWindow. The earlier reference is simply
        // replaced, not dismissed.
        View customView = getLayoutInflater().inflate(R.layout.popview_item6,
                null, false);
        if (popupwindow != null) {
            popupwindow = null;
        }
        popupwindow = new PopupWindow(customView, width, height);
        popupwindow.setAnimationStyle(R.style.popmenu_animation);
        // With focusable and outside-touchable set, a background drawable lets touches outside the
        // popup close it.
        popupwindow.setBackgroundDrawable(new ColorDrawable());

        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);

        // A touch that reaches the content view itself closes the popup. Returning false leaves
        // the touch unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }

                return false;
            }
        });

        // The type selects the list: 0 for kinds, 1 for weights, 2 for units. Any other value
        // gives a popup with an empty content view.
        switch (type) {
            case 0:

                RecyclerView recyclerView = (RecyclerView) customView.findViewById(R.id.recycler_view);

                final TargetFishAdapter adapter = new TargetFishAdapter(R.layout.voyage_layout,
                        fishNameList);
                SlideInLeftAnimationAdapter slideAdpter = new SlideInLeftAnimationAdapter(adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(slideAdpter);
                // popwindow列表点击事件监听处理
                adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        String content = fishNameList.get(position);

                        // The pattern content + "#%" matches stored names that begin with the
                        // picked kind followed by '#'. Only the first match is used.
                        List<UpdataFishEntity> list = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(content + "#%")).list();

                        if (list.size() > 0) {

                            UpdataFishEntity updataFishEntity = list.get(0);
                            // The record's time is set to the current milliseconds and written
                            // back.
                            updataFishEntity.setTime(String.valueOf(TimeUtils.getNowMills()));
                            updataFishEntityDao.update(updataFishEntity);

                            typeTv.setText(content);//渔获种类
                            String fishMsg = updataFishEntity.getFishMsg();
                            // 格式: 重量列表@数量单位列表, 每项为 值#显示名
                            String[] split = fishMsg.split("@");

                            // For the message "1#A,2#B@3#C", split[1] is "3#C", so unitList
                            // becomes [C] and unitMap {C=3}. split[0] gives standardList [A, B]
                            // and standardMap {A=1, B=2}, and the views default to A and C. A
                            // message without '@' or an item without '#' throws
                            // ArrayIndexOutOfBoundsException.
                            String standard = split[1];

                            /**
                             *  数量单位
                             * */
                            String[] split1 = standard.split(",");
                            // New lists replace the old ones, so later pickers build adapters over
                            // this fish's values. A repeated shown name appears twice in the list,
                            // but the map keeps its last value.
                            unitList = new ArrayList<>();
                            unitMap = new HashMap<>();
                            for (String s : split1) {
                                unitList.add(s.split("#")[1]);
                                unitMap.put(s.split("#")[1], s.split("#")[0]);
                            }
                            unitTv.setText(unitList.get(0));//渔获数量单位


                            /**
                             * 重量字符串处理
                             * */
                            String standard_ = split[0];
                            String[] split2 = standard_.split(",");
                            standardList = new ArrayList<>();
                            standardMap = new HashMap<>();
                            for (String s : split2) {
                                standardList.add(s.split("#")[1]);
                                standardMap.put(s.split("#")[1], s.split("#")[0]);
                            }

                            weightTv.setText(standardList.get(0));//设置重量默认显示第一个


                            String firstUnit = unitList.get(0);    //第一个数量单位
                            /**
                             * 单位处理
                             * */

                            String s = NorroFenCommUtils.ClearBracket(firstUnit);
                            if (!"无".equals(s)) {
                                tv1.setText(s);
                                tv2.setText(s);
                            } else {
                                tv1.setText("");
                                tv2.setText("");
                            }


                        } else {
                            ToastUtils.showShort("该鱼种已不存在");
                        }

                        // The popup closes whether or not a record was found. When none was found,
                        // the kind text and lists keep their earlier values.
                        popupwindow.dismiss();
                    }
                });

                break;


            case 1:
                recyclerView = (RecyclerView) customView.findViewById(R.id.recycler_view);

                final TargetFishAdapter _adapter = new TargetFishAdapter(R.layout.voyage_layout,
                        standardList);
                SlideInLeftAnimationAdapter _slideAdpter = new SlideInLeftAnimationAdapter(_adapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(_slideAdpter);

                _adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position indexes the same list the adapter shows, so picking only
                        // changes the shown weight text. The map lookup happens later, in
                        // doConfirm's caller.
                        String content = standardList.get(position);
                        weightTv.setText(content);

                        popupwindow.dismiss();
                    }
                });
                break;



            case 2:
                recyclerView = (RecyclerView) customView.findViewById(R.id.recycler_view);

                final TargetFishAdapter adapter3 = new TargetFishAdapter(R.layout.voyage_layout,
                        unitList);
                SlideInLeftAnimationAdapter slideAdpter3 = new SlideInLeftAnimationAdapter(adapter3);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(slideAdpter3);

                adapter3.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        String content = unitList.get(position);
                        unitTv.setText(content);

                        // A unit pick refreshes tv1 and tv2 by the same rule as the default unit.
                        String s = NorroFenCommUtils.ClearBracket(content);
                        if (!"无".equals(s)) {
                            tv1.setText(s);
                            tv2.setText(s);
                        } else {
                            tv1.setText("");
                            tv2.setText("");
                        }


                        popupwindow.dismiss();
                    }
                });
                break;
        }

    }


    /**
     * Fills the form from entry pageSl of seleFishBeanList for editing, so pageSl must be a valid
     * index. The stored texts are shown as they are, not reset to the first list entries. The
     * lists are then rebuilt so that later weight and unit picks offer this fish's options.
     */
    public void setPage(ArrayList<FishEntity> seleFishBeanList, int pageSl) {
        String fishKind = seleFishBeanList.get(pageSl).getFishName();
        typeTv.setText(fishKind);//渔获种类

        String fishWidght = seleFishBeanList.get(pageSl).getFishWidght();
        weightTv.setText(fishWidght);//渔获重量

        String fishUnit = seleFishBeanList.get(pageSl).getFishUnit();
        unitTv.setText(fishUnit);//数量单位


        String number = seleFishBeanList.get(pageSl).getFishAmount();
        numberEt.setText(number);//渔获数量

        String disCard = seleFishBeanList.get(pageSl).getFishDisCard();
        disNumberEt.setText(disCard);//空钩数

        // This is the same label rule as the unit picker, applied to the stored unit.
        String s = NorroFenCommUtils.ClearBracket(fishUnit);
        if (!"无".equals(s)) {
            tv1.setText(s);
            tv2.setText(s);
        } else {
            tv1.setText("");
            tv2.setText("");
        }


        // As in the popup pick, a missing record shows a toast and the lists keep their earlier
        // values. The record's time is not updated here.
        List<UpdataFishEntity> list = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fishKind + "#%")).list();
        if (list.isEmpty()) {
            ToastUtils.showShort("该鱼种已不存在");
            return;
        }
        UpdataFishEntity updataFishEntity = list.get(0);

        // The parsing matches the kind picker, '@' between weights and units, ',' between items
        // and '#' between value and name, so the maps line up with the shown names.
        String fishMsg = updataFishEntity.getFishMsg();
        String[] split = fishMsg.split("@");
        String standard = split[1];
        String[] split1 = standard.split(",");

        unitList = new ArrayList<>();
        unitMap = new HashMap<>();
        for (String s1 : split1) {
            unitList.add(s1.split("#")[1]);
            unitMap.put(s1.split("#")[1], s1.split("#")[0]);
        }

        String standard_ = split[0];
        String[] split2 = standard_.split(",");
        standardList = new ArrayList<>();
        standardMap = new HashMap<>();
        for (String s2 : split2) {
            standardList.add(s2.split("#")[1]);
            standardMap.put(s2.split("#")[1], s2.split("#")[0]);
        }


    }

}
