/*
 * Shows a screen-sized dialog where the user picks a fish, then a standard weight and a unit from
 * popup lists, and enters a count. Picking a fish, or calling setPage with an existing entry,
 * looks up a matching UpdataFishEntity row through the DAO. It splits that row's fishMsg text into
 * the weight and unit lists, plus maps from each shown label back to its stored key. onClick and
 * the popup item handlers share these lists, maps and text views as mutable state, and the weight
 * and unit popups open only once a fish has been chosen. Confirm checks the fish and count, then
 * hands the texts and both maps to the ClickListenerInterface set through setClickListener.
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

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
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
 * 添加鱼发贴的鱼得弹窗
 */

public class AddFishDialog2 extends Dialog implements View.OnClickListener{

    private Context context;
    private View view;

    private EditText numberEt;
    private TextView typeTv,weightTv,unitTv;   //种类、重量、单位
    /**
     * Extra label beside the unit; it shows the ClearBracket form of the chosen unit, or is blank
     * when that form equals "无".
     */
    private TextView tv;
    /**
     * Popup kinds passed to initmPopupWindowView; its switch tests the literals 0, 1 and 2, so
     * these values must stay in step with those cases.
     */
    private static  int TYPA=0,WEIGHT=1,UNIT=2;
    /**
     * Obtained in init from the application's DAO session; both the fish popup and setPage query
     * it, so neither works before onCreate has run.
     */
    private UpdataFishEntityDao updataFishEntityDao;
    //pop的选择列表和map
    private ArrayList<String> unitList,standardList,fishNameList;
    /**
     * Rebuilt from fishMsg on each fish selection and on each setPage that finds a row, and passed
     * as they are to doConfirm; both stay null until one of those paths has parsed a row.
     */
    private HashMap<String, String> unitMap,standardMap;//法定单位#法定单位别名

    /**
     * Only the most recent popup is kept here; each open replaces it, and the touch handler clears
     * it after dismissing.
     */
    private PopupWindow popupwindow;
    private Button cancelBtn,confirmBtn;
    /**
     * onClick calls this directly when confirm or cancel is pressed, so it has to be set through
     * setClickListener before then.
     */
    private ClickListenerInterface mClickListenerInterface;



    /**
     * Callback the host supplies to receive the dialog's result; doConfirm gets the chosen texts
     * plus the label-to-key maps, so the caller can turn shown labels back into stored keys.
     */
    public interface ClickListenerInterface {

        public void doCancel(View view);

        /**
         *
         * @param view
         * @param fishType 种类
         * @param fishWeight 标准
         * @param fishUnit   单位
         * @param fishNum   数量
         */
        public void doConfirm(View view, String fishType, final String fishWeight, final String fishUnit, final String fishNum, HashMap<String, String> unitMap, HashMap<String, String> standardMap);
    }

    /**
     * Keeps the fish names for the first popup; no views exist yet, since they are inflated only
     * in onCreate through init.
     */
    public AddFishDialog2(@NonNull Context context,ArrayList<String> fishNameList) {
        super(context);
        this.context=context;
        this.fishNameList=fishNameList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android calls onCreate on the first show(), so the views and the DAO are ready only
        // after the dialog has been shown.
        init();
    }

    private void init() {
        view= LayoutInflater.from(context).inflate(R.layout.addfish_dialog2,null);
        //设置布局
        setContentView(view);
        //设置Dialog的宽高
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Sizes the window as fractions of the display, for example a 1080 by 1920 pixel screen
        // gives 864 by 1056 pixels; the attributes take effect only when written back with
        // setAttributes.
        lp.width = (int) (dm.widthPixels * 0.8); // 宽度
        lp.height = (int) (dm.heightPixels * 0.55); // 高度
        dialogWindow.setAttributes(lp);

        numberEt = (EditText) view.findViewById(R.id.number_et);
        cancelBtn = (Button) view.findViewById(R.id.cancle_btn);
        confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
        typeTv = (TextView) view.findViewById(R.id.type_tv);
        weightTv = (TextView) view.findViewById(R.id.weight_tv);
        unitTv = (TextView) view.findViewById(R.id.unit_tv);
        tv=(TextView) view.findViewById(R.id.textView1);
        //拿取dao层
        updataFishEntityDao= MyApplication.getDaoInstant().getUpdataFishEntityDao();
        // Empty lists give the weight and unit popups something to bind before any row is parsed;
        // the maps are not created here.
        standardList=new ArrayList<>();
        unitList=new ArrayList<>();


        typeTv.setOnClickListener(this);
        weightTv.setOnClickListener(this);
        unitTv.setOnClickListener(this);

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.type_tv:
                initmPopupWindowView(400,500,TYPA);//创建一个PupupWindow
                // Anchors the popup below the tapped view, shifted 200 px right and 20 px up.
                popupwindow.showAsDropDown(view, 200, -20);//设置弹窗的展示方式
                break;
            case R.id.weight_tv:
                // Weight and unit choices come from the selected fish's row, so these popups open
                // only after typeTv no longer shows the select_fish text.
                if (context.getString(R.string.select_fish).equals(typeTv.getText().toString())) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                    return;
                }
                initmPopupWindowView(400,400,WEIGHT);//创建一个PupupWindow
                popupwindow.showAsDropDown(view, 200, -20);//设置弹窗的展示方式
                break;
            case R.id.unit_tv:
                if (context.getString(R.string.select_fish).equals(typeTv.getText().toString())) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                    return;
                }
                initmPopupWindowView(400,400,UNIT);//创建一个PupupWindow
                popupwindow.showAsDropDown(view, 200, -20);//设置弹窗的展示方式
                break;
            case R.id.confirm_btn:{
                String fishType=typeTv.getText().toString();
                if (context.getString(R.string.select_fish).equals(fishType)) {
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                    return;
                }
                // The count must be non-empty; apart from that it is passed on unchanged as text.
                if(TextUtils.isEmpty(numberEt.getText().toString())){
                    ToastUtils.showShort(R.string.you_have_not_write_fish_num_yet);
                    return;
                }
                //当拿取到的种类不为空的时候
                String fishWeight = weightTv.getText().toString();
                String fishUnit = unitTv.getText().toString();
                String fishNum=numberEt.getText().toString();
                // Weight and unit are sent as the displayed labels; the maps let the caller look
                // up their keys.
                mClickListenerInterface.doConfirm(view,fishType,fishWeight,fishUnit,fishNum,unitMap,standardMap);
                break;}
            case R.id.cancle_btn:
                mClickListenerInterface.doCancel(view);
                break;
        }
    }

    public void setClickListener(ClickListenerInterface clickListenerInterface) {
        this.mClickListenerInterface = clickListenerInterface;
    }


    /**
     * Builds a fresh PopupWindow of the given pixel size over the popview_item6 layout and fills
     * its list according to mType: fish names, standard weights or units. Each item handler writes
     * the choice into the dialog's text views and dismisses the popup.
     */
    private void initmPopupWindowView(int width, int height,int mType) {
        // 获取自定义布局文件popview_item6的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_item6, null, false);
        // 创建PopupWindow实例,width,height分别是宽度和高度
        if (null != popupwindow) {
            popupwindow = null;
        }
        popupwindow = new PopupWindow(customView, width, height);
        popupwindow.setAnimationStyle(R.style.popmenu_animation);// 设置动画效果
        // A background drawable, together with the focusable and outside-touchable settings, lets
        // a tap outside the window or the back key close it.
        popupwindow.setBackgroundDrawable(new ColorDrawable());
        //         点击其他地方消失
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        customView.setOnTouchListener(new View.OnTouchListener() {// 触摸弹窗视图时销毁弹窗
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != popupwindow && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                // Returning false leaves the touch event unconsumed.
                return false;
            }
        });


        //初始化点击事件
        switch (mType){
            case 0:
                RecyclerView recyclerView = (RecyclerView) customView.findViewById(R.id.recycler_view);
                //创建适配器并设置动画，创建布局管理器并设置布局
                TargetFishAdapter fishAdapter2 = new TargetFishAdapter(R.layout.voyage_layout, fishNameList);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(fishAdapter2);
                RecyclerView.LayoutManager manager = new LinearLayoutManager(context);
                recyclerView.setLayoutManager(manager);
                recyclerView.setAdapter(slideInLeftAnimationAdapter);

                fishAdapter2.setOnItemChildClickListener(
                        new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                final String fishType = fishNameList.get(position);
                                //查询一下该鱼种在数据库中有存在吗,有的话拿出来让用户选择单位和标准
                                List<UpdataFishEntity> updataFishEntitylist = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fishType + "#" + "%")).list();
                                //数据有更新的话就说明有
                                if (updataFishEntitylist.size() > 0) {
                                    UpdataFishEntity updataFishEntity = updataFishEntitylist.get(0);
                                    //更新下时间
                                    updataFishEntity.setTime(String.valueOf(TimeUtils.getNowMills()));
                                    updataFishEntityDao.update(updataFishEntity);

                                    typeTv.setText(fishType);

                                    //初始化unit
                                    String fishMsg = updataFishEntity.getFishMsg();
                                    // fishMsg is read as two parts split on '@': part 0 holds
                                    // standard weights and part 1 units, each a comma list of
                                    // key#label pairs. For "a#X,b#Y@c#U" this yields standardList
                                    // [X, Y] with standardMap X to a and Y to b, and unitList [U]
                                    // with unitMap U to c.
                                    String s[] = fishMsg.split("@");
                                    //单位集合
                                    String s1 = s[1];
                                    String s1s[] = s1.split(",");
                                    unitList = new ArrayList<>();
                                    unitMap = new HashMap<>();
                                    for (String fishName : s1s) {
                                        unitList.add(fishName.split("#")[1]);
                                        unitMap.put(fishName.split("#")[1], fishName.split("#")[0]);
                                    }
                                    // The first unit and, further down, the first weight become
                                    // the defaults shown after a fish is picked, replacing any
                                    // earlier choice.
                                    unitTv.setText(unitList.get(0));

                                    //另一个是标准重量集合
                                    String s2 = s[0];
                                    String s2s[] = s2.split(",");
                                    standardList = new ArrayList<>();
                                    standardMap = new HashMap<>();
                                    for (String fishName : s2s) {
                                        standardList.add(fishName.split("#")[1]);
                                        standardMap.put(fishName.split("#")[1], fishName.split("#")[0]);
                                    }
                                    weightTv.setText(standardList.get(0));

                                    // The label beside the unit follows the first unit: its
                                    // ClearBracket form is shown unless it equals "无", in which
                                    // case the label is cleared.
                                    String s3 = NorroFenCommUtils.ClearBracket(unitList.get(0));
                                    if (!"无".equals(s3)) {
                                        tv.setText(s3);
                                    } else {
                                        tv.setText("");
                                    }
                                } else {
                                    // With no matching row, typeTv, the lists and the maps keep
                                    // their previous values.
                                    ToastUtils.showShort("该鱼种已不存在");
                                }

                                popupwindow.dismiss();
                            }
                        });

                break;

            case 1:
                RecyclerView recyclerView1 = (RecyclerView) customView.findViewById(R.id.recycler_view);
                //创建适配器并设置动画，创建布局管理器并设置布局
                TargetFishAdapter fishAdapter1 = new TargetFishAdapter(R.layout.voyage_layout, standardList);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter1 = new SlideInLeftAnimationAdapter(fishAdapter1);
                RecyclerView.LayoutManager manager1 = new LinearLayoutManager(context);
                recyclerView1.setLayoutManager(manager1);
                recyclerView1.setAdapter(slideInLeftAnimationAdapter1);
                fishAdapter1.setOnItemChildClickListener(
                        new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                String type2 = standardList.get(position);
                                weightTv.setText(type2);
                                popupwindow.dismiss();
                            }
                        });

                break;
            case 2:

                RecyclerView recyclerView2 = (RecyclerView) customView.findViewById(R.id.recycler_view);

                // Logs the unit list as JSON at error level before it is shown.
                LogUtils.e(GsonUtils.toJson(unitList));

                //创建适配器并设置动画，创建布局管理器并设置布局
                TargetFishAdapter fishAdapter3 = new TargetFishAdapter(R.layout.voyage_layout, unitList);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter3 = new SlideInLeftAnimationAdapter(fishAdapter3);
                RecyclerView.LayoutManager manager3 = new LinearLayoutManager(context);
                recyclerView2.setLayoutManager(manager3);
                recyclerView2.setAdapter(slideInLeftAnimationAdapter3);

                fishAdapter3.setOnItemChildClickListener(
                        new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                                String type3 = unitList.get(position);
                                unitTv.setText(type3);
                                // Same label rule as after a fish pick: the ClearBracket form goes
                                // into tv unless it equals "无".
                                String s = NorroFenCommUtils.ClearBracket(type3);
                                if (!"无".equals(s)) {
                                    tv.setText(s);
                                } else {
                                    tv.setText("");
                                }
                                popupwindow.dismiss();
                            }
                        });
                break;
        }
    }
    //把对象set进dialog中
    public void setPage(ArrayList<FishEntity> list, int position) {
        // Fills the dialog from an entry being edited, then reparses that fish's row so the weight
        // and unit popups offer its options. Views are bound only in init, so this needs the
        // dialog to have been shown first. Unlike picking a fish, it keeps the entry's own weight
        // and unit texts and does not update the row's time.
        String fishType = list.get(position).getFishName();
        typeTv.setText(fishType);
        String fishWeight = list.get(position).getFishWidght();
        weightTv.setText(fishWeight);
        String fishUnit = list.get(position).getFishUnit();
        unitTv.setText(fishUnit);
        String fishNum = list.get(position).getFishAmount();
        numberEt.setText(fishNum);

        String s1 = NorroFenCommUtils.ClearBracket(fishUnit);
        if (!"无".equals(s1)) {
            tv.setText(s1);
        } else {
            tv.setText("");
        }

        // Same prefix match as the fish popup; only the first row is parsed.
        List<UpdataFishEntity> updataFishEntitylist = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fishType + "#" + "%")).list();
        // Without a matching row, the weight and unit lists and maps stay as they were.
        if (updataFishEntitylist.isEmpty()) {
            return;
        }
        UpdataFishEntity updataFishEntity = updataFishEntitylist.get(0);

        //初始化unit
        String fishMsg = updataFishEntity.getFishMsg();
        // Parsed with the same key#label layout as the fish popup, replacing both lists and both
        // maps.
        String s[] = fishMsg.split("@");
        //单位集合
        String s1s[] = s[1].split(",");
        unitList = new ArrayList<>();
        unitMap = new HashMap<>();
        for (String fishName : s1s) {
            unitList.add(fishName.split("#")[1]);
            unitMap.put(fishName.split("#")[1], fishName.split("#")[0]);
        }

        //另一个是标准重量集合
        String s2s[] = s[0].split(",");
        standardList = new ArrayList<>();
        standardMap = new HashMap<>();
        for (String fishName : s2s) {
            standardList.add(fishName.split("#")[1]);
            standardMap.put(fishName.split("#")[1], fishName.split("#")[0]);
        }

    }


}
