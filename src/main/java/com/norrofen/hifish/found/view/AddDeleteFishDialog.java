/*
 * Collects one discarded-catch entry (fish type, weight standard, unit, count and a spinner
 * reason) and hands it to a caller-supplied ClickListenerInterface. init, run from onCreate, binds
 * the views and opens the UpdataFishEntityDao. Picking a fish in the type popup loads its stored
 * row, splits its fishMsg into standard and unit lists with label-to-code maps, and preselects the
 * first entry of each; the weight and unit popups then pick from those lists. setPage refills the
 * same state from a saved DisCardFishEntity, and confirm passes the texts, the reason and both
 * maps to doConfirm.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.SlideInLeftAnimationAdapter;

/**
 * 丢弃鱼获的dialog
 * 弹出来的dialog的属性设置
 *
 */
public class AddDeleteFishDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView typeTv;
    private TextView weightTv;
    private TextView unitTv;
    private Spinner reasonSp;
    private EditText numberEt;
    private Button cancelBtn;
    private Button confirmBtn;
    /**
     * Must be set through setClickListener before either button is pressed, because onClick calls
     * it without a null check.
     */
    private ClickListenerInterface mClickListenerInterface;
    private ArrayAdapter<String> weightTypeAadapter;
    private ArrayAdapter<String> unitTypeAadapter;
    /**
     * Holds only the most recently created popup; it is replaced on every initmPopupWindowView
     * call and nulled by the popup's touch listener.
     */
    private PopupWindow popupwindow;
    private ArrayAdapter<String> disCardTypeAadapter;
    /**
     * Fish names for the type popup; the position reported by an item click indexes straight into
     * this list.
     */
    private ArrayList<String> fishNameList;
    /**
     * Unit labels of the chosen fish. The list is empty until a fish is picked or setPage runs,
     * and the unit popup lists it.
     */
    private ArrayList<String> unitList;
    private UpdataFishEntityDao updataFishEntityDao;
    /**
     * Maps each displayed standard label to its code, built from the part of fishMsg before '@'.
     * It is null until a fish is picked or setPage runs, and is passed as-is to doConfirm.
     */
    private HashMap<String, String> disStandardMap;
    /**
     * Same as disStandardMap, but for unit labels, built from the part of fishMsg after '@'.
     */
    private HashMap<String, String> disUnitMap;
    private ArrayList<String> standardList;
    /**
     * Extra label (R.id.textView1) that mirrors the chosen unit after
     * NorroFenCommUtils.ClearBracket, or is emptied when that result equals 无.
     */
    private TextView tv;
    private String fishId;

    //定义回调接口
    public interface ClickListenerInterface {
        void doCancel(View view);

        /**
         * Receives the displayed fish, standard and unit texts, the typed count, the spinner's
         * selected text and position, and both label-to-code maps so the caller can turn labels
         * back into codes.
         */
        void doConfirm(View view, String typeTv, String weightTv, String unitTv, String numberEt, String reasonSp, int selectReason, HashMap<String, String> mDisStandardMap, HashMap<String, String> mDisUnitMap);

    }

    public AddDeleteFishDialog(@NonNull Context context, ArrayAdapter<String> disCardtypeAadapter, ArrayList<String> fishNameList) {
        super(context);
        this.context = context;
        this.disCardTypeAadapter = disCardtypeAadapter;
        this.fishNameList = fishNameList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.discardfish_dialog, null);
        setContentView(view);
        //获取当前Dialog所在的窗体
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        //获得屏幕的宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // 80% width and 50% height, truncated: a 1080 x 1920 px display gives 864 x 960 px.
        layoutParams.width = (int) (dm.widthPixels * 0.8);
        layoutParams.height = (int) (dm.heightPixels * 0.5);
        dialogWindow.setAttributes(layoutParams);//通过获取信息来添加宽高

        typeTv = (TextView) view.findViewById(R.id.type_tv);
        weightTv = (TextView) view.findViewById(R.id.weight_tv);
        unitTv = (TextView) view.findViewById(R.id.unit_tv);
        reasonSp = (Spinner) view.findViewById(R.id.discard_spinner);
        numberEt = (EditText) view.findViewById(R.id.number_et);
        cancelBtn = (Button) view.findViewById(R.id.cancle_btn);
        confirmBtn = (Button) view.findViewById(R.id.confirm_btn);
        tv = (TextView) view.findViewById(R.id.textView1);
        // DAO from the application-wide session, used for the fishMsg lookups in the type popup
        // and in setPage.
        updataFishEntityDao = MyApplication.getDaoInstant().getUpdataFishEntityDao();
        // Start empty so the weight and unit popups have a non-null list before any fish is
        // chosen; clicks on those views are also refused until then.
        standardList = new ArrayList<>();
        unitList = new ArrayList<>();


        //监听点击事件
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        typeTv.setOnClickListener(this);
        weightTv.setOnClickListener(this);
        unitTv.setOnClickListener(this);
        //给下拉框加adapter
        reasonSp.setAdapter(disCardTypeAadapter);
        reasonSp.setPopupBackgroundResource(R.drawable.spinnepop);
        // Offset in pixels that moves the drop-down list 70 px down from the spinner.
        reasonSp.setDropDownVerticalOffset(70);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle_btn:
                mClickListenerInterface.doCancel(v);
                break;

            case R.id.confirm_btn:
                // Validation runs in order: first the placeholder fish text, then an empty count.
                // Only when both pass is doConfirm called, and the count field is cleared
                // afterward while the other choices stay.
                String typeText=typeTv.getText().toString();
                String numberText=numberEt.getText().toString();
                if(context.getString(R.string.select_fish).equals(typeText)){
                    ToastUtils.showShort(context.getString(R.string.select_fish));
                }else if(TextUtils.isEmpty(numberText)){
                    ToastUtils.showShort(R.string.you_have_not_write_fish_num_yet);
                }else {
                    String weightText=weightTv.getText().toString();
                    String unitText=unitTv.getText().toString();
                    String disCardReason=reasonSp.getSelectedItem().toString();
                    int reasonPosition=reasonSp.getSelectedItemPosition();
                    mClickListenerInterface.doConfirm(v,typeText,weightText,unitText,numberText,disCardReason,reasonPosition,disStandardMap,disUnitMap);
                    numberEt.setText("");
                }
                break;
            case R.id.type_tv:
                // Fish list popup, 400 x 500 px, shown 200 px right of and 20 px above the type
                // label's bottom-left corner.
                initmPopupWindowView(400, 500, 0);
                popupwindow.showAsDropDown(v, 200, -20);
                break;
            case R.id.unit_tv:
                // The unit and weight lists exist only after a fish is chosen, so these clicks are
                // refused while the type label still shows the select_fish prompt.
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

    //设置点击事件
    public void setClickListener(ClickListenerInterface clickListenerInterface) {

        this.mClickListenerInterface = clickListenerInterface;
    }

    /**
     * Builds a new x by y pixel popup on each call and fills its RecyclerView according to opt: 0
     * lists fish names, 1 weight standards, 2 units; any other value leaves the list unfilled. The
     * previous PopupWindow is only dropped from the field here, not dismissed.
     */
    private void initmPopupWindowView(int x, int y, int opt) {
        // 加载弹出层的布局
        View customView = getLayoutInflater().inflate(R.layout.popview_item6, null, false);
        if (popupwindow != null) {
            popupwindow = null;
        }
        popupwindow = new PopupWindow(customView, x, y);
        popupwindow.setAnimationStyle(R.style.popmenu_animation);//弹出和退出的动画
        // 点击popupwindow外让其消失
        popupwindow.setBackgroundDrawable(new ColorDrawable());
        popupwindow.setFocusable(true);//设置为可获得焦点
        popupwindow.setOutsideTouchable(true);//设置触摸会消失
        // 触摸弹出层时消失
        customView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                // Returns false so the touch is not consumed after the popup is dismissed.
                return false;
            }
        });

        switch (opt) {
            case 0:
                RecyclerView recyclerViewFall_1 = (RecyclerView) customView.findViewById(R.id.recycler_view);
                TargetFishAdapter targetFishAdapter_1 = new TargetFishAdapter(R.layout.voyage_layout, fishNameList);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter = new SlideInLeftAnimationAdapter(targetFishAdapter_1);
                recyclerViewFall_1.setLayoutManager(new LinearLayoutManager(context));
                recyclerViewFall_1.setAdapter(slideInLeftAnimationAdapter);
                targetFishAdapter_1.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {//view是子布局的view
                        String targetFishName = fishNameList.get(position);
                        typeTv.setText(targetFishName);
                        // The row is found with LIKE name + '#%', so 'Tuna' matches a stored
                        // FishName such as 'Tuna#12'. At least one row must match, because get(0)
                        // runs on the result unchecked.
                        List<UpdataFishEntity> list = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(targetFishName + "#%")).list();
                        UpdataFishEntity updataFishEntity = list.get(0);
                        // The matched row's time is overwritten with the current epoch
                        // milliseconds and saved; setPage does not do this.
                        updataFishEntity.setTime(String.valueOf(TimeUtils.getNowMills()));
                        updataFishEntityDao.update(updataFishEntity);
                        String fishMsg = updataFishEntity.getFishMsg();
                        // fishMsg holds standards and units separated by '@', each a comma list of
                        // code#label. For example '1#A,2#B@3#kg' gives standardList [A, B],
                        // disStandardMap {A=1, B=2}, unitList [kg] and disUnitMap {kg=3}. Both
                        // parts, and a '#' in every entry, are needed, or the [1] index throws.
                        String[] split = fishMsg.split("@");
                        String[] unitArray = split[1].split(",");
                        // The lists are replaced, not cleared, so any popup adapter built earlier
                        // keeps its old list object.
                        unitList = new ArrayList<>();
                        disUnitMap = new HashMap<>();
                        // If two entries share a label, the map keeps the later code while the
                        // list keeps both labels.
                        for (int i = 0; i < unitArray.length; i++) {
                            unitList.add(unitArray[i].split("#")[1]);
                            disUnitMap.put(unitArray[i].split("#")[1], unitArray[i].split("#")[0]);
                        }
                        // Both labels default to the first entry of their list.
                        unitTv.setText(unitList.get(0));

                        String[] standardArray = split[0].split(",");
                        standardList = new ArrayList<>();
                        disStandardMap = new HashMap<>();
                        for (int i = 0; i < standardArray.length; i++) {
                            standardList.add(standardArray[i].split("#")[1]);
                            disStandardMap.put(standardArray[i].split("#")[1], standardArray[i].split("#")[0]);
                        }
                        weightTv.setText(standardList.get(0));
                        String unitPosition0 = NorroFenCommUtils.ClearBracket(unitList.get(0));
                        if (!"无".equals(unitPosition0)) {
                            tv.setText(unitPosition0);
                        }else {
                            tv.setText("");
                        }
                        // Dismisses through the field, which at this point refers to the popup
                        // holding this list.
                        popupwindow.dismiss();
                    }
                });
                break;
            case 1:
                RecyclerView recyclerViewFall_2 = (RecyclerView) customView.findViewById(R.id.recycler_view);
                TargetFishAdapter targetFishAdapter_2 = new TargetFishAdapter(R.layout.voyage_layout, standardList);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter_1 = new SlideInLeftAnimationAdapter(targetFishAdapter_2);
                recyclerViewFall_2.setLayoutManager(new LinearLayoutManager(context));
                recyclerViewFall_2.setAdapter(slideInLeftAnimationAdapter_1);
                targetFishAdapter_2.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {//view是子布局的view
                        // Only the weight label changes here; the maps and the extra unit label
                        // stay as they were.
                        String standardName = standardList.get(position);
                        weightTv.setText(standardName);
                        popupwindow.dismiss();
                    }
                });
                break;

            case 2:
                RecyclerView recyclerViewFall_3 = (RecyclerView) customView.findViewById(R.id.recycler_view);
                TargetFishAdapter targetFishAdapter_3 = new TargetFishAdapter(R.layout.voyage_layout, unitList);
                SlideInLeftAnimationAdapter slideInLeftAnimationAdapter_2 = new SlideInLeftAnimationAdapter(targetFishAdapter_3);
                recyclerViewFall_3.setLayoutManager(new LinearLayoutManager(context));
                recyclerViewFall_3.setAdapter(slideInLeftAnimationAdapter_2);
                targetFishAdapter_3.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {//view是子布局的view
                        String unitName = unitList.get(position);
                        unitTv.setText(unitName);
                        // The extra label follows the cleaned unit name, using the same 无 rule as
                        // the fish pick.
                        unitName = NorroFenCommUtils.ClearBracket(unitName);
                        if (!"无".equals(unitName)) {
                            tv.setText(unitName);
                        }else {
                            tv.setText("");
                        }
                        popupwindow.dismiss();
                    }
                });
                break;

        }
    }

    /**
     * Prefills the dialog for editing a saved entry. It needs the views from init, so call it only
     * after onCreate has run, for example after show(). The saved weight and unit texts are kept
     * instead of being reset to the first list entries, and the fish row's time is not updated.
     */
    public void setPage(DisCardFishEntity disCardFishEntity) {
        String fishName=disCardFishEntity.getDiscardType();
        typeTv.setText(fishName);
        String weightStandard=disCardFishEntity.getDiscardWeight();
        weightTv.setText(weightStandard);
        String unit=disCardFishEntity.getDiscardUnit();
        unitTv.setText(unit);
        String discardNum=disCardFishEntity.getDiscardNum();
        numberEt.setText(discardNum);
        int discardReasonPosition=disCardFishEntity.getDiscardReasonPosition();
        // Selects the reason by its stored position, so it relies on the spinner adapter having
        // the same order as when the entry was saved.
        reasonSp.setSelection(discardReasonPosition);
        String clearUnitName=NorroFenCommUtils.ClearBracket(unit);
        if (!"无".equals(clearUnitName)) {
            tv.setText(clearUnitName);
        }else {
            tv.setText("");
        }
        // Rebuilds the lists and maps from the fish's stored fishMsg exactly as the type popup
        // does, so the weight and unit popups and doConfirm work without picking the fish again;
        // it has the same need for a matching row and a well-formed fishMsg.
        List<UpdataFishEntity> list = updataFishEntityDao.queryBuilder().where(UpdataFishEntityDao.Properties.FishName.like(fishName + "#%")).list();
        UpdataFishEntity updataFishEntity = list.get(0);
        String fishMsg = updataFishEntity.getFishMsg();
        String[] split = fishMsg.split("@");
        String[] unitArray = split[1].split(",");
        unitList = new ArrayList<>();
        disUnitMap = new HashMap<>();
        for (int i = 0; i < unitArray.length; i++) {
            unitList.add(unitArray[i].split("#")[1]);
            disUnitMap.put(unitArray[i].split("#")[1], unitArray[i].split("#")[0]);
        }

        String[] standardArray = split[0].split(",");
        standardList = new ArrayList<>();
        disStandardMap = new HashMap<>();
        for (int i = 0; i < standardArray.length; i++) {
            standardList.add(standardArray[i].split("#")[1]);
            disStandardMap.put(standardArray[i].split("#")[1], standardArray[i].split("#")[0]);
        }
    }
}
