/*
 * Shows a dialog where the user picks a fish, a weight standard and a unit, types a quantity, and
 * then hands these values to a caller-supplied ClickListenerInterface. The fish picker reads the
 * chosen fish's record from the local UpdataFishEntity table, splits its fishMsg string into the
 * standard and unit choices, and stamps the record's time with the current time. The standard and
 * unit pickers are refused until a fish is chosen, because only that step or setPage fills their
 * lists. setPage refills the same state for editing a saved entry and needs the views, so it must
 * be called after the dialog is shown; setClickListener must be called before the buttons are
 * used.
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

public class AddFishDialog4 extends Dialog implements android.view.View.OnClickListener {

    private Context context;
    private View view;
    private EditText numberEt;//数量
    private Button confirmBtn;//确定btn
    private Button cancelBtn;//取消btn
    private TextView typeTv;//鱼选择控件
    private ArrayList<String> fishNameList;//鱼的种类list
    private TextView weightTv;//重量控件
    private TextView tv;
    private TextView unitTv;//单位控件
    private PopupWindow popupwindow;//选择弹窗
    /**
     * Mode codes passed to initmPopupWindowView; their values 0, 1 and 2 are the literal cases its
     * switch tests, so changing one here alone breaks the match.
     */
    private static int TYPA = 0;
    private static int WEIGHT = 1;
    private static int UNIT = 2;
    /**
     * Category copied from the matched database record; it stays null until a fish is picked or
     * setPage finds its record, and it is passed as-is to doConfirm.
     */
    private String type;//鱼类型
    private ArrayList<String> standardList;//规格数据集合
    private ArrayList<String> unitList;//单位数据集合
    /**
     * Maps each unit label shown to the user back to the code before '#' in its fishMsg entry; it
     * is rebuilt from scratch on each fish pick and in setPage.
     */
    private HashMap<String, String> unitMap;
    /**
     * The same label-to-code mapping for weight standards, built from the part of fishMsg before
     * '@'.
     */
    private HashMap<String, String> standardMap;
    private UpdataFishEntityDao updataFishEntityDao;//鱼类数据库表Dao类

    public AddFishDialog4(@NonNull Context context, ArrayList<String> fishNameList) {
        super(context);
        this.context = context;
        this.fishNameList = fishNameList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // Views are bound here rather than in the constructor, so none of the view fields exist
        // until the dialog is first shown.
        view = LayoutInflater.from(context).inflate(R.layout.addfish_dialog2, null);
        setContentView(view);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        // Sizes follow the screen in pixels and are truncated by the int cast; a 1080 by 1920
        // screen gives an 864 by 1056 dialog.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕宽度的80%
        lp.height = (int) (d.heightPixels * 0.55); // 高度为屏幕高度的55%
        dialogWindow.setAttributes(lp);
        numberEt = view.findViewById(R.id.number_et);
        cancelBtn = view.findViewById(R.id.cancle_btn);
        confirmBtn = view.findViewById(R.id.confirm_btn);
        typeTv = view.findViewById(R.id.type_tv);
        weightTv = view.findViewById(R.id.weight_tv);
        unitTv = view.findViewById(R.id.unit_tv);
        tv = view.findViewById(R.id.textView1);
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        standardList = new ArrayList<>();
        unitList = new ArrayList<>();
        typeTv.setOnClickListener(this);
        weightTv.setOnClickListener(this);
        unitTv.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_btn:
                mClickListenerInterface.doCancel(v);
                break;
            case R.id.confirm_btn://确定按钮
                // If the label still reads the select_fish prompt, no fish has been picked, so
                // confirming is refused and that same prompt is shown as the toast.
                String fishName = typeTv.getText().toString();
                if (context.getString(R.string.select_fish).equals(fishName)) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                    return;
                }
                if (TextUtils.isEmpty(numberEt.getText().toString())) {
                    ToastUtils.showShort(R.string.you_have_not_write_fish_num_yet);
                    return;
                }
                //数据准备：鱼类型/鱼name/规格/单位/数量
                String standard = weightTv.getText().toString();
                String unit = unitTv.getText().toString();
                String num = numberEt.getText().toString();
                // Passes the displayed labels plus both label-to-code maps; the type and the maps
                // are whatever the last fish pick or setPage left behind.
                mClickListenerInterface.doConfirm(v, type, fishName, standard, unit, num, unitMap, standardMap);
                break;
            case R.id.type_tv://鱼种类选择
                // The popup size is in pixels, and the 200, -20 offsets shift it right of the
                // anchor label and slightly above it.
                initmPopupWindowView(400, 500, TYPA);
                popupwindow.showAsDropDown(v, 200, -20);
                break;
            case R.id.unit_tv://单位选择
                // Unit and standard choices come from the picked fish's record, so without a fish
                // there is nothing to list.
                String fish = typeTv.getText().toString();
                if (context.getString(R.string.select_fish).equals(fish)) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                    return;
                }
                initmPopupWindowView(400, 400, UNIT);
                popupwindow.showAsDropDown(v, 200, -20);
                break;
            case R.id.weight_tv://重量规格选择
                String fishType = typeTv.getText().toString();
                if (context.getString(R.string.select_fish).equals(fishType)) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                    return;
                }
                initmPopupWindowView(400, 400, WEIGHT);
                popupwindow.showAsDropDown(v, 200, -20);
                break;
        }
    }

    /**
     * Builds a new popup on every call instead of reusing the previous one; the mode argument
     * decides which list it shows and what a tap on an item writes back.
     */
    private void initmPopupWindowView(int width, int height, int type) {
        View customView = getLayoutInflater().inflate(R.layout.popview_item6, null, false);
        if (popupwindow != null) {
            popupwindow = null;
        }
        popupwindow = new PopupWindow(customView, width, height);
        popupwindow.setAnimationStyle(R.style.popmenu_animation);
        // A background drawable is set together with focusable and outside-touchable so that a
        // touch outside the popup closes it.
        popupwindow.setBackgroundDrawable(new ColorDrawable());
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // A touch on the popup's own content view also dismisses it; returning false leaves the
        // event for the list to handle.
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
        switch (type) {
            case 0://鱼种类
                RecyclerView recyclerView = customView.findViewById(R.id.recycler_view);
                TargetFishAdapter targetFishAdapter = new TargetFishAdapter(R.layout.voyage_layout, fishNameList);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(targetFishAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(slideInLeftAnimationAdapter);
                targetFishAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        String fishName = fishNameList.get(position);
                        // LIKE with fishName + "#%" matches stored names that begin with the fish
                        // name followed by '#': picking "Cod" matches "Cod#7" but not "Codling#7".
                        // Only the first match is used.
                        List<UpdataFishEntity> list = updataFishEntityDao.queryBuilder()
                                .where(UpdataFishEntityDao.Properties.FishName.like(fishName + "#%"))
                                .list();
                        if (list.size() > 0) {
                            //本地数据库中更新该数据的最后使用时间为当前时间
                            UpdataFishEntity updataFishEntity = list.get(0);
                            // Records the pick time in epoch milliseconds in the local table,
                            // marking this fish as used now.
                            updataFishEntity.setTime(String.valueOf(TimeUtils.getNowMills()));
                            updataFishEntityDao.update(updataFishEntity);//更新该数据的最后使用时间为当前时间

                            typeTv.setText(fishName);
                            String fishMsg = updataFishEntity.getFishMsg();
                            // fishMsg holds the weight entries, then '@', then the unit entries;
                            // entries are comma-separated and each is code#label. For
                            // "w1#1kg,w2#2kg@u1#box" the unit list becomes [box] with box→u1, and
                            // the standard list becomes [1kg, 2kg] with 1kg→w1 and 2kg→w2. Each
                            // entry must contain '#', and fishMsg must contain '@'.
                            String[] split = fishMsg.split("@");
                            //单位
                            String s = split[1];
                            String[] unitSplit = s.split(",");
                            unitList = new ArrayList<>();
                            unitMap = new HashMap<>();
                            for (String unitItem : unitSplit) {
                                unitList.add(unitItem.split("#")[1]);
                                unitMap.put(unitItem.split("#")[1],unitItem.split("#")[0]);
                            }
                            // Choosing a fish resets the unit and standard labels to the first
                            // entry of each list, replacing any earlier choice.
                            unitTv.setText(unitList.get(0));
                            //规格重量
                            String s1 = split[0];
                            String[] weightSplit = s1.split(",");
                            standardList = new ArrayList<>();
                            standardMap = new HashMap<>();
                            for (String weightItem : weightSplit){
                                standardList.add(weightItem.split("#")[1]);
                                standardMap.put(weightItem.split("#")[1],weightItem.split("#")[0]);
                            }
                            weightTv.setText(standardList.get(0));
                            //鱼类别
                            AddFishDialog4.this.type = list.get(0).getType();

                            // tv echoes the selected unit without its brackets; a unit that reads
                            // 无 blanks it instead.
                            String s2 = NorroFenCommUtils.ClearBracket(unitList.get(0));//去掉左右括号
                            if (!"无".equals(s2)) {
                                tv.setText(s2);//单位选中的status
                            } else {
                                tv.setText("");//单位选中的status
                            }
                        } else {
                            ToastUtils.showShort("该鱼种已不存在");
                        }
                        popupwindow.dismiss();
                    }
                });
                break;
            case 1://鱼重量规格
                RecyclerView recyclerView1 = customView.findViewById(R.id.recycler_view);
                TargetFishAdapter targetFishAdapter1 = new TargetFishAdapter(R.layout.voyage_layout, standardList);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter1 = new SlideInLeftAnimationAdapter(targetFishAdapter1);
                recyclerView1.setLayoutManager(new LinearLayoutManager(context));
                recyclerView1.setAdapter(slideInLeftAnimationAdapter1);
                targetFishAdapter1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // The position indexes standardList, which is the list this adapter was
                        // built from.
                        String standard = standardList.get(position);
                        weightTv.setText(standard);
                        popupwindow.dismiss();
                    }
                });
                break;
            case 2://计量单位
                RecyclerView recyclerView2 = customView.findViewById(R.id.recycler_view);
                TargetFishAdapter targetFishAdapter2 = new TargetFishAdapter(R.layout.voyage_layout, unitList);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter2 = new SlideInLeftAnimationAdapter(targetFishAdapter2);
                recyclerView2.setLayoutManager(new LinearLayoutManager(context));
                recyclerView2.setAdapter(slideInLeftAnimationAdapter2);
                targetFishAdapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Applies the same bracket-stripping and 无 rule as the fish pick, so tv
                        // follows the unit label whichever path set it.
                        String unit = unitList.get(position);
                        unitTv.setText(unit);
                        String s = NorroFenCommUtils.ClearBracket(unit);//去掉左右括号
                        if (!"无".equals(s)) {
                            tv.setText(s);//单位选中的status
                        } else {
                            tv.setText("");//单位选中的status
                        }
                        popupwindow.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 页面设置
     */
    public void setPage(ArrayList<FishEntity> page, int position) {
        /********************事件回显**********************/
        String fishName = page.get(position).getFishName();
        // This method needs the views bound in init, so call it only after the dialog has been
        // shown; position must be a valid index into page.
        typeTv.setText(fishName);//鱼名字

        String fishWidght = page.get(position).getFishWidght();
        weightTv.setText(fishWidght);//规格重量

        String fishUnit = page.get(position).getFishUnit();
        unitTv.setText(fishUnit);//单位

        String fishAmount = page.get(position).getFishAmount();
        numberEt.setText(fishAmount);//数量

        String s = NorroFenCommUtils.ClearBracket(fishUnit);//去掉左右括号
        if (!"无".equals(s)) {
            tv.setText(s);//单位选中的status
        } else {
            tv.setText("");//单位选中的status
        }
        /********************鱼手动数据录入**********************/
        List<UpdataFishEntity> list = updataFishEntityDao.queryBuilder()
                .where(UpdataFishEntityDao.Properties.FishName.like(fishName + "#%"))
                .list();
        // If the saved fish is no longer in the table, the method stops here: the labels are
        // filled, but the choice lists, maps and type keep their earlier values.
        if (list.isEmpty()) {
            ToastUtils.showShort("该鱼种已不存在");
            return;
        }
        // Parses fishMsg the same way the fish picker does, but keeps the saved standard and unit
        // labels instead of resetting them to the first entries, and leaves the record's time
        // unchanged.
        String fishMsg = list.get(0).getFishMsg();
        String[] split = fishMsg.split("@");
        //单位
        String s1 = split[1];
        String[] unitSplit = s1.split(",");
        unitList = new ArrayList<>();
        unitMap = new HashMap<>();
        for (String unitItem : unitSplit) {
            unitList.add(unitItem.split("#")[1]);
            unitMap.put(unitItem.split("#")[1],unitItem.split("#")[0]);
        }
        //规格重量
        String s2 = split[0];
        String[] weightSplit = s2.split(",");
        standardList = new ArrayList<>();
        standardMap = new HashMap<>();
        for (String weightItem : weightSplit){
            standardList.add(weightItem.split("#")[1]);
            standardMap.put(weightItem.split("#")[1],weightItem.split("#")[0]);
        }
        type = list.get(0).getType();
    }

    /**
     * Must be set before the cancel or confirm button is tapped, since onClick calls the listener
     * directly.
     */
    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.mClickListenerInterface = clickListenerInterface;
    }

    private ClickListenerInterface mClickListenerInterface;

    /**
     * doConfirm receives the label texts and the label-to-code maps, and doCancel only the tapped
     * view; the dialog itself does not dismiss on either button.
     */
    public interface ClickListenerInterface {
        void doConfirm(View view, String type, String fishName, String standard, String unit, String num, HashMap<String, String> unitMap, HashMap<String, String> standardMap);

        void doCancel(View view);
    }
}
