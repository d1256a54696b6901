/*
 * Modal form for adding a caught fish: the user picks a species and a standard from list popups
 * and enters counts, and confirm hands everything to the ClickListenerInterface. Picking a
 * species, or calling setPage with an existing FishEntity, finds that species' UpdataFishEntity
 * row. It then rebuilds the standard list and label-to-value map from the part of fishMsg before
 * '@' and records the row's type. The weight popup reads whatever standard list was built last.
 * Views are bound in init from onCreate, so setPage and clicks need the dialog created or shown
 * first.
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

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;

public class AddFishDialog extends Dialog implements View.OnClickListener {
    private Button cancelBtn, confirmBtn;
    private ClickListenerInterface mClickListenerInterface;
    private TextView typeTv, weightTv;
    /**
     * On confirm liuCangNumEt must be filled, while numberEt and diuQiNumEt may be empty and are
     * passed as typed.
     */
    private EditText numberEt, liuCangNumEt, diuQiNumEt;
    private PopupWindow popupwindow;
    private Context context;
    /**
     * standardList feeds the weight popup. It starts empty in init and is replaced on each
     * successful species lookup.
     */
    private ArrayList<String> fishNameList, standardList;
    /**
     * type and standardMap stay null until a species row has been found, and doConfirm receives
     * them as they are.
     */
    private String type;
    private HashMap<String, String> standardMap;
    private UpdataFishEntityDao updataFishEntityDao;


    /**
     * fishNameList is kept by reference, and a position picked in the species popup indexes this
     * same list.
     */
    public AddFishDialog(@NonNull Context context, ArrayList<String> fishNameList) {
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
        View view = LayoutInflater.from(context).inflate(R.layout.addfish_dialog, null);
        setContentView(view);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        params.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕的0.8
        // The window takes 80% of the screen width and 55% of its height, e.g. a 1080 x 1920 px
        // screen gives 864 x 1056 px.
        params.height = (int) (d.heightPixels * 0.55);
        window.setAttributes(params);

        typeTv = (TextView) view.findViewById(R.id.type_tv);
        weightTv = (TextView) view.findViewById(R.id.weight_tv);
        numberEt = (EditText) view.findViewById(R.id.number_et);
        liuCangNumEt = (EditText) view.findViewById(R.id.liucangEt);
        diuQiNumEt = (EditText) view.findViewById(R.id.diuqiEt);
        cancelBtn = (Button) view.findViewById(R.id.cancle_btn);
        confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
        standardList = new ArrayList<>();
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        weightTv.setOnClickListener(this);
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        // Both count fields are made focusable in touch mode so a tap can place the cursor in
        // them. diuQiNumEt keeps the layout's setting.
        numberEt.setFocusable(true);
        numberEt.setFocusableInTouchMode(true);
        liuCangNumEt.setFocusable(true);
        liuCangNumEt.setFocusableInTouchMode(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_btn:
                mClickListenerInterface.doCancel(v);
                break;
            case R.id.confirm_btn:
                String typeName = typeTv.getText().toString();
                String number = numberEt.getText().toString();
                String liuCangNum = liuCangNumEt.getText().toString();
                // A species counts as unpicked while the type text equals the select_fish string.
                // Beyond that, confirm only refuses an empty liuCangNum.
                if (context.getString(R.string.select_fish).equals(typeName)) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                } else if (TextUtils.isEmpty(liuCangNum)) {
                    ToastUtils.showShort(context.getString(R.string.you_have_not_write_liucang));
                } else if (!TextUtils.isEmpty(number) && TextUtils.isEmpty(liuCangNum)) {
                    ToastUtils.showShort(context.getString(R.string.you_have_not_write_liucang2));
                } else {
                    String weight = weightTv.getText().toString();
                    String diuQiNum = diuQiNumEt.getText().toString();

                    // weight is the display label, and standardMap turns it back into the text
                    // before '#'.
                    mClickListenerInterface.doConfirm(type, v, typeName, weight, number, liuCangNum, diuQiNum, standardMap);
                }
                break;
            case R.id.type_tv:
                // Popup sizes are in pixels. showAsDropDown places it 200 px right of the tapped
                // view's bottom-left corner with no vertical shift.
                initmPopupWindowView(400, 500, 0);
                popupwindow.showAsDropDown(v, 200, 0);
                break;
            case R.id.weight_tv:
                // Standards are built per species, so the weight popup is refused with a toast
                // until a species is chosen.
                if (context.getString(R.string.select_fish).equals(typeTv.getText().toString())) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                } else {
                    initmPopupWindowView(400, 400, 1);
                    popupwindow.showAsDropDown(v, 200, 0);
                }
                break;
            default:
                break;
        }
    }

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
        // Each call builds a new PopupWindow. anInt 0 lists fishNameList and 1 lists standardList,
        // and any other value leaves the list without an adapter.
        View customView = getLayoutInflater().inflate(R.layout.popview_item6, null, false);
        // 创建PopupWindow实例
        if (popupwindow != null) {
            popupwindow = null;
        }
        popupwindow = new PopupWindow(customView, width, height);
        popupwindow.setAnimationStyle(R.style.popmenu_animation);
        popupwindow.setBackgroundDrawable(new ColorDrawable());
        popupwindow.setFocusable(true);
        // A background drawable plus focusable and outside-touchable lets a touch outside the
        // popup dismiss it.
        popupwindow.setOutsideTouchable(true);

        // 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch reaching the popup's root view dismisses it and clears the field.
                // Returning false leaves the event unconsumed.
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
                        String fishName = fishNameList.get(position);
                        QueryBuilder<UpdataFishEntity> queryBuilder = AddFishDialog.this.updataFishEntityDao.queryBuilder();
                        // Rows match when FishName starts with the species name and '#'. Unlike
                        // AddDeleteFishDialog2, an empty result leaves the type text, standards
                        // and type unchanged and only shows a toast.
                        List<UpdataFishEntity> list = queryBuilder.where(UpdataFishEntityDao.Properties.FishName.like(fishName + "#" + "%")).list();
                        if (list.size() > 0) {
                            AddFishDialog.this.typeTv.setText(fishName);
                            UpdataFishEntity updataFish = list.get(0);
                            // A found row has its time stamped with the current milliseconds and
                            // is written back through update before parsing.
                            updataFish.setTime(String.valueOf(TimeUtils.getNowMills()));
                            updataFishEntityDao.update(updataFish);
                            String[] split = updataFish.getFishMsg().split("@");
                            String[] split2 = split[0].split(",");
                            standardList = new ArrayList<>();
                            standardMap = new HashMap<>();
                            // E.g. "1#Large,2#Small@..." gives standardList [Large, Small] and
                            // standardMap {Large=1, Small=2}. Text after '@' is ignored here, so
                            // fishMsg needs no '@'.
                            for (int k = 0; k < split2.length; k++) {
                                standardList.add(split2[k].split("#")[1]);
                                standardMap.put(split2[k].split("#")[1], split2[k].split("#")[0]);
                            }
                            // Weight resets to the first standard of the new species, so an
                            // earlier choice never carries over.
                            weightTv.setText(standardList.get(0));
                            type = list.get(0).getType();
                        } else {
                            ToastUtils.showShort("该鱼种已不存在");
                        }


                        // The popup is dismissed whether or not the species row was found.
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
                        // Only the weight text changes, since standardMap already holds every
                        // label of the current species.
                        String standard = standardList.get(position);
                        weightTv.setText(standard);
                        popupwindow.dismiss();
                    }
                });


                break;
        }


    }

    /**
     * Fills the form from fishEntityArrayList at position, which must be in range. As with a list
     * pick, a missing matching row shows a toast and keeps the earlier standards and type. The
     * weight text comes from the entity, not from standardList.
     */
    public void setPage(ArrayList<FishEntity> fishEntityArrayList, int position) {
        // All five fields are copied before the lookup, so they stay filled even when the toast
        // path returns early.
        String fishName = fishEntityArrayList.get(position).getFishName();
        typeTv.setText(fishName);
        String fishWidght = fishEntityArrayList.get(position).getFishWidght();
        weightTv.setText(fishWidght);
        String fishAmount = fishEntityArrayList.get(position).getFishAmount();
        numberEt.setText(fishAmount);
        String fishCatch = fishEntityArrayList.get(position).getFishCatch();
        liuCangNumEt.setText(fishCatch);
        String fishDisCard = fishEntityArrayList.get(position).getFishDisCard();
        diuQiNumEt.setText(fishDisCard);

        // standards are the part of fishMsg before '@'; each entry is "value#label"
        QueryBuilder<UpdataFishEntity> queryBuilder = updataFishEntityDao.queryBuilder();
        List<UpdataFishEntity> list = queryBuilder.where(UpdataFishEntityDao.Properties.FishName.like(fishName + "#" + "%")).list();
        if (list.isEmpty()) {
            ToastUtils.showShort("该鱼种已不存在");
            return;
        }
        String[] split = list.get(0).getFishMsg().split("@");
        String[] split2 = split[0].split(",");
        standardList = new ArrayList<>();
        standardMap = new HashMap<>();
        for (int k = 0; k < split2.length; k++) {
            standardList.add(split2[k].split("#")[1]);
            standardMap.put(split2[k].split("#")[1], split2[k].split("#")[0]);
        }
        // type is taken from the first matching row, the same as after a list pick.
        type = list.get(0).getType();


    }


    public interface ClickListenerInterface {
        /**
         * weight is a display label that standardMap maps back to its stored text. type and
         * standardMap may be null if no species row was ever found.
         */
        void doConfirm(String type, View view, String typeName, String weight, String number, String liuCangNum, String diuQiNum, HashMap<String, String> standardMap);

        void doCancel(View v);
    }
}
