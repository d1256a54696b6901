/*
 * Modal form for editing one discarded-fish record. setPage copies a DisCardFishEntity into the
 * species, standard, unit and count fields, then loads that species' standard and unit choices
 * from its UpdataFishEntity row. Tapping the species, weight or unit text opens a list popup to
 * change the value. Each species load rebuilds the choice lists and label-to-value maps from the
 * row's fishMsg, and the weight and unit popups read whatever was built last. Confirm and cancel
 * only call the ClickListenerInterface. Views are looked up in init from onCreate, so setPage and
 * clicks work only once the dialog is created or shown.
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
import com.norrofen.hifish.found.entity.norroFen.DisCardFishEntity;
import com.norrofen.hifish.found.entity.norroFen.UpdataFishEntity;
import com.norrofen.hifish.found.utils.NorroFenCommUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;

public class AddDeleteFishDialog2 extends Dialog implements View.OnClickListener {
    private Button cancelBtn, confirmBtn;
    private ClickListenerInterface mClickListenerInterface;
    /**
     * tv shows the ClearBracket result of the current unit, or is blank when that result equals
     * "无".
     */
    private TextView typeTv, weightTv, unitTv, tv;
    private EditText numberEt;
    private PopupWindow popupwindow;
    private Context context;
    private UpdataFishEntityDao updataFishEntityDao;
    /**
     * standardList and unitList hold the labels shown in the weight and unit popups. Both start
     * empty in init and are replaced, not cleared, on each species load.
     */
    private ArrayList<String> fishNameList, standardList, unitList;
    /**
     * These maps take each label back to the text before '#'. They stay null until setPage or a
     * species pick parses a row, and doConfirm receives them as they are.
     */
    private HashMap<String, String> disStandardMap, disUnitMap;

    /**
     * fishNameList is kept by reference and feeds the species popup, where a picked position
     * indexes this same list.
     */
    public AddDeleteFishDialog2(@NonNull Context context, ArrayList<String> fishNameList) {
        super(context);
        this.context = context;
        this.fishNameList = fishNameList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every view lookup and listener binding happens here, so setPage and all click handling
        // depend on onCreate having run first.
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.discardfish_dialog2, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        params.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        // Height is 55% of the screen, e.g. 1920 px tall gives (int)(1920 * 0.55) = 1056 px.
        // setAttributes is what applies both sizes to the window.
        params.height = (int) (d.heightPixels * 0.55);
        window.setAttributes(params);

        typeTv = (TextView) view.findViewById(R.id.type_tv);
        weightTv = (TextView) view.findViewById(R.id.weight_tv);
        unitTv = (TextView) view.findViewById(R.id.unit_tv);
        numberEt = (EditText) view.findViewById(R.id.number_et);
        cancelBtn = (Button) view.findViewById(R.id.cancle_btn);
        confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
        tv = (TextView) view.findViewById(R.id.textView1);
        // The DAO is fetched once here and reused by setPage and by species picks in the popup.
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        standardList = new ArrayList<>();
        unitList = new ArrayList<>();
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        weightTv.setOnClickListener(this);
        unitTv.setOnClickListener(this);
    }

    /**
     * The four entity fields are copied verbatim, and weight and unit are not reset to the first
     * choice. A value absent from the rebuilt lists therefore stays shown as given.
     */
    public void setPage(DisCardFishEntity disCardFishEntity) {
        String fishName = disCardFishEntity.getDiscardType();
        typeTv.setText(fishName);
        String weight = disCardFishEntity.getDiscardWeight();
        weightTv.setText(weight);
        String unit = disCardFishEntity.getDiscardUnit();
        unitTv.setText(unit);
        String disCardNum = disCardFishEntity.getDiscardNum();
        numberEt.setText(disCardNum);

        // The label beside the count follows the unit through ClearBracket, and the "无" result is
        // shown as empty text.
        String clearUnit = NorroFenCommUtils.ClearBracket(unit);
        if (!"无".equals(clearUnit)) {
            tv.setText(clearUnit);
        } else {
            tv.setText("");
        }

        // fishMsg: standards before '@', units after; each entry is "value#label", separated by ','
        QueryBuilder<UpdataFishEntity> queryBuilder = updataFishEntityDao.queryBuilder();
        // The LIKE pattern fishName#% matches rows whose FishName starts with the species name and
        // '#', and the first returned row is used. A matching row must exist and its fishMsg must
        // contain '@', since get(0) and split[1] would otherwise throw.
        String fishMsg = queryBuilder.where(UpdataFishEntityDao.Properties.FishName.like(fishName + "#" + "%")).list().get(0).getFishMsg();
        String[] split = fishMsg.split("@");
        String[] split1 = split[1].split(",");
        unitList = new ArrayList<>();
        disUnitMap = new HashMap<>();
        // E.g. the units part "a#kg,b#box" gives unitList [kg, box] and disUnitMap {kg=a, box=b}.
        // A repeated label appears twice in the list but keeps only its last value in the map.
        for (int i = 0; i < split1.length; i++) {
            unitList.add(split1[i].split("#")[1]);
            disUnitMap.put(split1[i].split("#")[1], split1[i].split("#")[0]);
        }

        // Standards come from the text before '@', parsed the same way. Each entry needs a '#', or
        // index [1] throws.
        String[] split2 = split[0].split(",");
        standardList = new ArrayList<>();
        disStandardMap = new HashMap<>();
        for (int i = 0; i < split2.length; i++) {
            standardList.add(split2[i].split("#")[1]);
            disStandardMap.put(split2[i].split("#")[1], split2[i].split("#")[0]);
        }

    }

    @Override
    public void onClick(View v) {
        // The listener passed to setClickListener must be set before cancel or confirm is tapped,
        // since both branches call it directly.
        switch (v.getId()) {
            case R.id.cancle_btn:
                mClickListenerInterface.doCancel(v);
                break;
            case R.id.confirm_btn:
                String typeName = typeTv.getText().toString();
                // A species counts as unpicked while the type text equals the select_fish string.
                // Past that, confirm only needs a non-empty count, and weight and unit are sent
                // exactly as displayed.
                if (context.getString(R.string.select_fish).equals(typeName)) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                } else if (TextUtils.isEmpty(numberEt.getText().toString())) {
                    ToastUtils.showShort(R.string.you_have_not_write_fish_num_yet);
                } else {
                    String weight = weightTv.getText().toString();
                    String unit = unitTv.getText().toString();
                    String number = numberEt.getText().toString();


                    mClickListenerInterface.doConfirm(v, typeName, weight, unit, number, disStandardMap, disUnitMap);
                }
                break;
            case R.id.type_tv:
                // Popup sizes are in pixels. showAsDropDown places the popup 200 px right of and
                // 20 px above the tapped view's bottom-left corner.
                initmPopupWindowView(400, 500, 0);
                popupwindow.showAsDropDown(v, 200, -20);
                break;
            case R.id.unit_tv:
                // Unit and weight choices are built per species, so both popups are refused with a
                // toast until a species is chosen.
                if (context.getString(R.string.select_fish).equals(typeTv.getText().toString())) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                } else {
                    initmPopupWindowView(400, 400, 2);
                    popupwindow.showAsDropDown(v, 200, -20);
                }
                break;
            case R.id.weight_tv:
                if (context.getString(R.string.select_fish).equals(typeTv.getText().toString())) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                } else {
                    initmPopupWindowView(400, 400, 1);
                    popupwindow.showAsDropDown(v, 200, -20);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stores the single receiver for confirm and cancel taps, and a later call replaces it.
     */
    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.mClickListenerInterface = clickListenerInterface;

    }

    /**
     * 初始化窗口
     *
     * @param width  是自定义的宽度
     * @param height 是自定义的高度
     */
    private void initmPopupWindowView(int width, int height, int anInt) {


        // Each call builds a new PopupWindow. anInt picks its list: 0 for fishNameList, 1 for
        // standardList, 2 for unitList, each in a slide-in animation adapter over a vertical
        // LinearLayoutManager. Any other value leaves the list without an adapter.
        View customView = getLayoutInflater().inflate(R.layout.popview_item6, null, false);
        // 创建PopupWindow实例
        if (popupwindow != null) {
            popupwindow = null;
        }
        popupwindow = new PopupWindow(customView, width, height);
        popupwindow.setAnimationStyle(R.style.popmenu_animation);
        // The background drawable together with focusable and outside-touchable lets a touch
        // outside the popup dismiss it.
        popupwindow.setBackgroundDrawable(new ColorDrawable());
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch reaching the popup's root view dismisses the popup and clears the
                // field. Returning false leaves the event unconsumed.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                return false;
            }
        });

        switch (anInt) {
            case 0:
                RecyclerView recyclerView = (RecyclerView) customView.findViewById(R.id.recycler_view);
                TargetFishAdapter targetFishAdapter = new TargetFishAdapter(R.layout.voyage_layout, fishNameList);

                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(targetFishAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(slideInLeftAnimationAdapter);
                targetFishAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Picking a species stamps its row's time with the current milliseconds
                        // and writes the row back through update before parsing fishMsg.
                        String fishName = fishNameList.get(position);
                        typeTv.setText(fishName);
                        QueryBuilder<UpdataFishEntity> queryBuilder = updataFishEntityDao.queryBuilder();
                        List<UpdataFishEntity> updataFishEntities = queryBuilder.where(UpdataFishEntityDao.Properties.FishName.like(fishName + "#" + "%")).list();
                        UpdataFishEntity updataFish = updataFishEntities.get(0);
                        updataFish.setTime(String.valueOf(TimeUtils.getNowMills()));
                        updataFishEntityDao.update(updataFish);
                        String[] split = updataFish.getFishMsg().split("@");

                        String[] split1 = split[1].split(",");
                        unitList = new ArrayList<>();
                        disUnitMap = new HashMap<>();
                        for (int k = 0; k < split1.length; k++) {
                            unitList.add(split1[k].split("#")[1]);
                            disUnitMap.put(split1[k].split("#")[1], split1[k].split("#")[0]);

                        }

                        // Unit and, below, weight are reset to the first entry of the new lists,
                        // so earlier choices never carry over to another species.
                        unitTv.setText(unitList.get(0));

                        String[] split2 = split[0].split(",");
                        standardList = new ArrayList<>();
                        disStandardMap = new HashMap<>();
                        for (int k = 0; k < split2.length; k++) {
                            standardList.add(split2[k].split("#")[1]);
                            disStandardMap.put(split2[k].split("#")[1], split2[k].split("#")[0]);

                        }

                        weightTv.setText(standardList.get(0));
                        // The side label follows the new first unit by the same ClearBracket and
                        // "无" rule that setPage uses.
                        String clearUnit = NorroFenCommUtils.ClearBracket(unitList.get(0));
                        if (!"无".equals(clearUnit)) {
                            tv.setText(clearUnit);
                        } else {
                            tv.setText("");
                        }


                        popupwindow.dismiss();
                    }
                });


                break;
            case 1:
                RecyclerView recyclerView2 = (RecyclerView) customView.findViewById(R.id.recycler_view);
                TargetFishAdapter targetFishAdapter2 = new TargetFishAdapter(R.layout.voyage_layout, standardList);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter2 = new SlideInLeftAnimationAdapter(targetFishAdapter2);
                recyclerView2.setLayoutManager(new LinearLayoutManager(context));
                recyclerView2.setAdapter(slideInLeftAnimationAdapter2);
                targetFishAdapter2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Only the weight text changes, since disStandardMap already holds every
                        // label of the current species.
                        String standard = standardList.get(position);
                        weightTv.setText(standard);
                        popupwindow.dismiss();
                    }
                });


                break;
            case 2:
                RecyclerView recyclerView3 = (RecyclerView) customView.findViewById(R.id.recycler_view);
                TargetFishAdapter targetFishAdapter3 = new TargetFishAdapter(R.layout.voyage_layout, unitList);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter3 = new SlideInLeftAnimationAdapter(targetFishAdapter3);
                recyclerView3.setLayoutManager(new LinearLayoutManager(context));
                recyclerView3.setAdapter(slideInLeftAnimationAdapter3);
                targetFishAdapter3.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        // Unlike a weight pick, a unit pick also refreshes the side label next to
                        // the count.
                        String bili = unitList.get(position);
                        unitTv.setText(bili);
                        String clearUnit = NorroFenCommUtils.ClearBracket(bili);
                        if (!"无".equals(clearUnit)) {
                            tv.setText(clearUnit);
                        } else {
                            tv.setText("");
                        }

                        popupwindow.dismiss();
                    }
                });


                break;
        }


    }


    public interface ClickListenerInterface {
        /**
         * weight and unit are display labels, and disStandardMap and disUnitMap turn them back
         * into the text before '#'.
         */
        void doConfirm(View view, String typeName, String weight, String unit, String number, HashMap<String, String> disStandardMap, HashMap<String, String> disUnitMap);

        void doCancel(View v);
    }
}
