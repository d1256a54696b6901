/*
 * Lists the current ship's saved fishing log rows of one kind, lets the user narrow them by send
 * status or by day, and opens a chosen row in its editing screen. initData reads the log kind
 * index and user id from shared preferences and takes the user's record string from the
 * information table. It then calls selectFishList, which queries one of six greenDAO tables, maps
 * each row to a CheckLogEntity and binds the list to the RecyclerView with a click handler. The
 * handler posts the full row as a sticky EventBus event and starts the matching activity. The
 * status popup, the calendar popup and the voyage request button feed back into this fragment
 * through popup clicks and the two EventBus subscribers at the end.
 */
package com.norrofen.hifish.found.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.HighSeasSeineEntityDao;
import com.norrofen.hifish.db.InformationEntityDao;
import com.norrofen.hifish.db.MackerelEntityDao;
import com.norrofen.hifish.db.OceangoingEntityDao;
import com.norrofen.hifish.db.SquidEntityDao;
import com.norrofen.hifish.db.TunaLineEntityDao;
import com.norrofen.hifish.db.TunaSeineEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.CheckLogAdapter;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.norroFen.CalDayEntity;
import com.norrofen.hifish.found.entity.norroFen.CheckLogEntity;
import com.norrofen.hifish.found.entity.norroFen.HighSeasSeineEntity;
import com.norrofen.hifish.found.entity.norroFen.InformationEntity;
import com.norrofen.hifish.found.entity.norroFen.MackerelEntity;
import com.norrofen.hifish.found.entity.norroFen.NetMessageEntity;
import com.norrofen.hifish.found.entity.norroFen.OceangoingEntity;
import com.norrofen.hifish.found.entity.norroFen.SquidEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaLineEntity;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.found.ui.activity.norrofen.HighSeasSeineActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.MackerelActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.OceangoingActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.SquidActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.TunaLineActivity;
import com.norrofen.hifish.found.ui.activity.norrofen.TunaSeineActivity;
import com.norrofen.hifish.found.view.CalendarPopWindow;
import com.norrofen.hifish.tcp.ExecuteFeature;
import com.norrofen.hifish.utils.DateChangeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpFragment;
import com.hao.base.base.mvp.BasePresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Works without a presenter: initPresenter returns null, and onCreateView inflates and binds the
 * layout itself instead of relying on setLayoutId.
 */
public class LogRecordFragment extends BaseMvpFragment implements View.OnClickListener {

    private LinearLayout checkLogLinear;
    private View contentLinear;
    private RecyclerView checkLogRecy;
    private View backBtn;
    private View statusCheckBtn;
    private View timeCheckBtn;
    private OceangoingEntityDao oceangoingEntityDao;
    private SquidEntityDao squidEntityDao;
    private MackerelEntityDao mackerelEntityDao;
    private HighSeasSeineEntityDao highSeasSeineEntityDao;
    private TunaLineEntityDao tunaLineEntityDao;
    private TunaSeineEntityDao tunaSeineEntityDao;
    /**
     * Replaced on every status-button tap by initmPopupWindowView; the popup's own touch listener
     * may set it back to null.
     */
    private PopupWindow popupwindow;
    /**
     * Index read from preferences that picks the table selectFishList queries: 0 tuna line, 1
     * high-seas seine, 2 oceangoing, 3 squid, 4 tuna seine, 5 mackerel. Any other value matches no
     * case, so the list is left as it was.
     */
    private Integer logType;
    /**
     * Rebuilt by every selectFishList call; the item click handlers read it by position, so it
     * must hold the same rows, in the same order, as the adapter currently showing them.
     */
    private ArrayList<CheckLogEntity> checkLogList;
    private ArrayList<NetMessageEntity> netMessageList;
    private TextView unsendTv;
    private TextView sendTv;
    private CalendarPopWindow calendarPopWindow;
    private InformationEntityDao informationEntityDao;
    /**
     * The part after the first '#' of the user's "record" information entry, or empty when there
     * is none; every query in selectFishList keeps only rows whose RecordStr equals it.
     */
    private String recordStr;
    private View inflate;
    private String token;
    private String uId;
    /**
     * Holds only the most recent dialog from showProgressBar, so hideProgress can close that one
     * alone.
     */
    private LoadingDialog loadingDialog;
    private Button updateData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is kept in a field as well as returned, and init runs before returning
        // so every view and listener is bound by the time the fragment is shown.
        inflate = inflater.inflate(R.layout.activity_check_log, container, false);
        init(inflate);
        return inflate;
    }

    /**
     * Pairs with the register call in initData; the isRegistered check limits unregister to the
     * case where that registration actually happened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Order matters: initView binds the views and the information DAO, and initData then queries
     * that DAO and sets listeners on those views.
     */
    private void init(View view) {
        initView(view);
        initData();
    }

    @Override
    public void initView(View view) {
        checkLogLinear = (LinearLayout) view.findViewById(R.id.checkLog_linear);
        contentLinear = (View) view.findViewById(R.id.content_linear);
        checkLogRecy = (RecyclerView) view.findViewById(R.id.checkLog_recy);
        backBtn = view.findViewById(R.id.back_btn);
        statusCheckBtn = view.findViewById(R.id.statusCheck_btn);
        timeCheckBtn = view.findViewById(R.id.timeCheck_btn);
        updateData = (Button) view.findViewById(R.id.tv_upload_data);
        // Fetched here rather than in initData because initData queries it straight away to find
        // the record string.
        informationEntityDao = MyApplication.getDaoInstant().getInformationEntityDao();
    }

    @Override
    public void initData() {

        // getInt without a default gives the library's default when the key is unset, which
        // matches no case in selectFishList, so the list stays empty.
        logType = SPUtils.getInstance("logType").getInt("logTypePosition");
        uId = SPUtils.getInstance().getString("ownId");
        netMessageList = new ArrayList<>();

        recordStr = "";
        // Looks up the entries named "record" for this user id; only the first match is used.
        List<InformationEntity> records = informationEntityDao.queryBuilder().where(InformationEntityDao.Properties.Uid.eq(uId), InformationEntityDao.Properties.Name.eq("record")).list();
        if (records.size() > 0) {
            // Takes the second element of a '#' split, so a stored value "a#b" gives "b".
            recordStr = records.get(0).getStr().split("#")[1];
        }

        // Status 0 with no date is the unfiltered view: every row of the chosen kind for this ship
        // and record string.
        selectFishList(0, null, recordStr);

        // Registration comes after the first load, so CalDayEntity and VoyageNumEntity events can
        // only change the list or the dialog once the initial query has run.
        EventBus.getDefault().register(this);

        backBtn.setOnClickListener(this);
        timeCheckBtn.setOnClickListener(this);
        statusCheckBtn.setOnClickListener(this);
        updateData.setOnClickListener(this);
    }

    @Override
    public void showProgressBar() {
        // A new dialog is built on each call and replaces the field, so an earlier one still
        // showing would no longer be reachable by hideProgress.
        loadingDialog = new LoadingDialog(getActivity(), getString(R.string.updatingdata));
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        // Guards the case where hideProgress runs before any showProgressBar, for example a
        // VoyageNumEntity event with no request pending.
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                getActivity().finish();
                break;
            case R.id.timeCheck_btn:
                // A new calendar popup is built on each tap and shown near the top of the content
                // view, 200 pixels down; selectListFromData dismisses whichever instance this
                // field last held.
                calendarPopWindow = new CalendarPopWindow(getActivity(), 800, 800, -1);
                calendarPopWindow.showAtLocation(contentLinear, Gravity.TOP, 0, 200);
                break;
            case R.id.statusCheck_btn:
                // Must run before the listeners below, because it is what assigns unsendTv and
                // sendTv from the newly inflated popup layout.
                initmPopupWindowView(R.layout.popview_item, 200, 170);
                popupwindow.showAsDropDown(v, 0, 5);

                // The unsent choice maps to status 2 and the sent choice to status 1; each reruns
                // the query with no date and closes the popup.
                unsendTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectFishList(2, null, recordStr);
                        popupwindow.dismiss();
                    }
                });
                sendTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectFishList(1, null, recordStr);
                        popupwindow.dismiss();
                    }
                });
                break;
            case R.id.tv_upload_data:
                // Request parameters: "t" carries the saved token and "i" the id of the newest
                // stored AES key.
                HashMap<String, String> mapData = new HashMap<>();
                token = SPUtils.getInstance().getString("token");
                mapData.put("t", token);
                // Sorting by id descending with limit 1 picks the key row with the highest id.
                List<AESKeyEntity> aesKeyEntities = MyApplication.getDaoInstant().getAESKeyEntityDao().queryBuilder()
                        .orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
                // With no key row at all, the user gets a toast and neither the dialog nor the
                // request is started.
                if (aesKeyEntities.size() <= 0) {
                    ToastUtils.showShort("No key");
                    return;
                }
                mapData.put("i", aesKeyEntities.get(0).getAESId());
                try {
                    // The dialog is shown before the request so a slow call has visible feedback.
                    // The catch closes it, the download's VoyageNumEntity event otherwise.
                    showProgressBar();
                    ExecuteFeature.getInstance().getVoyage(mapData);
                } catch (IOException e) {
                    hideProgress();
                    LogUtils.e(e.toString());
                    ToastUtils.showShort("Download failed");
                }
                break;
        }
    }

    /**
     * Builds the status popup with a fixed width and height from the given layout and stores it in
     * the popupwindow field; the caller shows it and wires its text views.
     */
    private void initmPopupWindowView(int layoutId, int width, int height) {
        // # 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(layoutId,
                null, false);
        popupwindow = new PopupWindow(customView, width, height);
        popupwindow.setAnimationStyle(R.style.popmenu_animation);
        // Outside-touchable lets touches outside the popup window dismiss it.
        popupwindow.setOutsideTouchable(true);

        // # 自定义view添加触摸事件
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // A touch on the popup's own content dismisses it and clears the field; the null
                // check skips a popup that was already cleared.
                if (popupwindow != null && popupwindow.isShowing()) {
                    popupwindow.dismiss();
                    popupwindow = null;
                }
                // Returning false leaves the touch event unconsumed by this listener.
                return false;
            }
        });

        // Only this layout has the two status text views, so other layouts leave unsendTv and
        // sendTv as they were.
        if (layoutId == R.layout.popview_item) {
            unsendTv = (TextView) customView.findViewById(R.id.unSend_tv);
            sendTv = (TextView) customView.findViewById(R.id.send_tv);
        }
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    /**
     * status picks the filter when dateStr is null: 0 all rows, 1 rows whose Status equals the
     * first status string, 2 rows whose Status equals the second; any other status with a null
     * date gives an empty list. A non-null dateStr ignores status and filters by XiaGouDate within
     * that day. Each case keeps only rows for the saved ship id, with T equal to true and
     * RecordStr equal to record, newest id first. It then rebuilds checkLogList, installs a new
     * adapter and sets a click handler that opens the row.
     */
    private void selectFishList(int status, String dateStr, String record) {
        // logType is set in initData before the first call, so this guard only matters if the
        // fields are reached in another order.
        if (logType == null) return;
        SPUtils.getInstance().getString("ownId");
        // Rows are limited to the ship id stored in preferences, not the user id, so one user sees
        // only the current ship's logs.
        String ownShipId = SPUtils.getInstance().getString("shipId");
        // Each case repeats the same query shape on its own DAO; changing a filter means changing
        // it in all six cases.
        switch (logType) {
            case 0:
                // The DAO is kept in a field because the click handler below uses it later to
                // fetch the full row.
                tunaLineEntityDao = MyApplication.getDaoInstant().getTunaLineEntityDao();
                QueryBuilder<TunaLineEntity> tunaLineEntityQueryBuilder = tunaLineEntityDao.queryBuilder();
                List<TunaLineEntity> tunaLineList = new ArrayList<>();
                // The bounds are built as strings, D+"0000" to D+"2359" for a day string D, so the
                // match relies on XiaGouDate holding that day text followed by a four-character
                // time that sorts between those bounds, both ends included.
                if (dateStr != null) {
                    tunaLineEntityQueryBuilder.where(TunaLineEntityDao.Properties.ShipId.eq(ownShipId), TunaLineEntityDao.Properties.T.eq(true),
                            TunaLineEntityDao.Properties.XiaGouDate.between(dateStr + "0000", dateStr + "2359"), TunaLineEntityDao.Properties.RecordStr.eq(record)).orderDesc(TunaLineEntityDao.Properties.Id);
                    tunaLineList = tunaLineEntityQueryBuilder.list();
                } else {
                    // The status filters add an equality test on Status and otherwise repeat the
                    // unfiltered query.
                    if (status == 0) {
                        tunaLineEntityQueryBuilder.where(TunaLineEntityDao.Properties.ShipId.eq(ownShipId), TunaLineEntityDao.Properties.T.eq(true), TunaLineEntityDao.Properties.RecordStr.eq(record)).orderDesc(TunaLineEntityDao.Properties.Id);
                        tunaLineList = tunaLineEntityQueryBuilder.list();
                    } else if (status == 1) {
                        tunaLineEntityQueryBuilder.where(TunaLineEntityDao.Properties.ShipId.eq(ownShipId), TunaLineEntityDao.Properties.T.eq(true), TunaLineEntityDao.Properties.Status.eq("\u5df2\u53d1\u9001"), TunaLineEntityDao.Properties.RecordStr.eq(record)).orderDesc(TunaLineEntityDao.Properties.Id);
                        tunaLineList = tunaLineEntityQueryBuilder.list();
                    } else if (status == 2) {
                        tunaLineEntityQueryBuilder.where(TunaLineEntityDao.Properties.ShipId.eq(ownShipId), TunaLineEntityDao.Properties.T.eq(true), TunaLineEntityDao.Properties.Status.eq("\u672a\u53d1\u9001"), TunaLineEntityDao.Properties.RecordStr.eq(record)).orderDesc(TunaLineEntityDao.Properties.Id);
                        tunaLineList = tunaLineEntityQueryBuilder.list();
                    }
                }
                // For this kind the list date is the row's own XiaGouDate column, the same column
                // the day filter tests.
                checkLogList = new ArrayList<>();
                for (int i = 0; i < tunaLineList.size(); i++) {
                    // The id is copied into the list entry so a click can refetch the complete
                    // entity; the work type goes through Integer.valueOf.
                    CheckLogEntity checkLogEntity = new CheckLogEntity(tunaLineList.get(i).getShipName(), tunaLineList.get(i).getXiaGouDate(),
                            tunaLineList.get(i).getStatus(), tunaLineList.get(i).getRecordStr(), Integer.valueOf(tunaLineList.get(i).getWorkType()), tunaLineList.get(i).getId());
                    checkLogList.add(checkLogEntity);
                }
                // A new layout manager and adapter are installed on each query rather than
                // updating the existing adapter's data.
                checkLogRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
                CheckLogAdapter checkLogAdapter_tona = new CheckLogAdapter(R.layout.checklog_adapter_layout, checkLogList, logType);
                checkLogRecy.setAdapter(checkLogAdapter_tona);
                checkLogAdapter_tona.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The row is refetched by id so the activity receives the full entity, not
                        // the summary shown in the list.
                        Long id = checkLogList.get(position).getId();
                        TunaLineEntity tunaLineEntity = tunaLineEntityDao.queryBuilder().where(TunaLineEntityDao.Properties.Id.eq(id)).list().get(0);
                        // The activity is started before the post; because the event is sticky, a
                        // subscriber that registers after posting still receives it, and the host
                        // activity is then finished.
                        Intent intent = new Intent(getActivity(), TunaLineActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().postSticky(tunaLineEntity);
                        getActivity().finish();
                    }
                });
                break;
            // High-seas seine: same filters on its own table, but the shown date comes from the
            // row's netData JSON.
            case 1:
                highSeasSeineEntityDao = MyApplication.getDaoInstant().getHighSeasSeineEntityDao();
                QueryBuilder<HighSeasSeineEntity> highSeasSeineEntityQueryBuilder = highSeasSeineEntityDao.queryBuilder();
                List<HighSeasSeineEntity> highSeasSeineEntityList = new ArrayList<>();
                if (dateStr != null) {
                    highSeasSeineEntityQueryBuilder.where(HighSeasSeineEntityDao.Properties.ShipId.eq(ownShipId)
                            , HighSeasSeineEntityDao.Properties.T.eq(true)
                            , HighSeasSeineEntityDao.Properties.XiaGouDate.between(dateStr + "0000", dateStr + "2359")
                            , HighSeasSeineEntityDao.Properties.RecordStr.eq(record)).orderDesc(HighSeasSeineEntityDao.Properties.Id);
                    highSeasSeineEntityList = highSeasSeineEntityQueryBuilder.list();
                } else {
                    if (status == 0) {
                        highSeasSeineEntityQueryBuilder.where(HighSeasSeineEntityDao.Properties.ShipId.eq(ownShipId)
                                , HighSeasSeineEntityDao.Properties.T.eq(true)
                                , HighSeasSeineEntityDao.Properties.RecordStr.eq(record)).orderDesc(HighSeasSeineEntityDao.Properties.Id);
                        highSeasSeineEntityList = highSeasSeineEntityQueryBuilder.list();
                    } else if (status == 1) {
                        highSeasSeineEntityQueryBuilder.where(HighSeasSeineEntityDao.Properties.ShipId.eq(ownShipId)
                                , HighSeasSeineEntityDao.Properties.T.eq(true)
                                , HighSeasSeineEntityDao.Properties.Status.eq("\u5df2\u53d1\u9001")
                                , HighSeasSeineEntityDao.Properties.RecordStr.eq(record)).orderDesc(HighSeasSeineEntityDao.Properties.Id);
                        highSeasSeineEntityList = highSeasSeineEntityQueryBuilder.list();
                    } else if (status == 2) {
                        highSeasSeineEntityQueryBuilder.where(HighSeasSeineEntityDao.Properties.ShipId.eq(ownShipId)
                                , HighSeasSeineEntityDao.Properties.T.eq(true)
                                , HighSeasSeineEntityDao.Properties.Status.eq("\u672a\u53d1\u9001")
                                , HighSeasSeineEntityDao.Properties.RecordStr.eq(record)).orderDesc(HighSeasSeineEntityDao.Properties.Id);
                        highSeasSeineEntityList = highSeasSeineEntityQueryBuilder.list();
                    }
                }
                checkLogList = new ArrayList<>();
                for (int i = 0; i < highSeasSeineEntityList.size(); i++) {
                    // netData is parsed as a JSON list of NetMessageEntity, and the first
                    // element's XiaGouDate becomes the shown date; the day filter above still
                    // tests the row's own XiaGouDate column, so the two dates can differ.
                    String netData = highSeasSeineEntityList.get(i).getNetData();
                    Gson gson = new Gson();
                    List<NetMessageEntity> netMessages = gson.fromJson(netData, new TypeToken<List<NetMessageEntity>>() {
                    }.getType());
                    String dateTime = netMessages.get(0).getXiaGouDate();

                    CheckLogEntity checkLogEntity = new CheckLogEntity(highSeasSeineEntityList.get(i).getShipName(), dateTime,
                            highSeasSeineEntityList.get(i).getStatus(), highSeasSeineEntityList.get(i).getRecordStr(), Integer.valueOf(highSeasSeineEntityList.get(i).getWorkType()), highSeasSeineEntityList.get(i).getId());
                    checkLogList.add(checkLogEntity);
                }

                checkLogRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
                CheckLogAdapter checkLogAdapter = new CheckLogAdapter(R.layout.checklog_adapter_layout, checkLogList, logType);
                checkLogRecy.setAdapter(checkLogAdapter);
                checkLogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Same lookup-and-open pattern as the tuna line case, opening
                        // HighSeasSeineActivity.
                        Long id = checkLogList.get(position).getId();
                        HighSeasSeineEntity norroFen = highSeasSeineEntityDao.queryBuilder().where(HighSeasSeineEntityDao.Properties.Id.eq(id)).list().get(0);

                        Intent intent = new Intent(getActivity(), HighSeasSeineActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().postSticky(norroFen);
                        getActivity().finish();
                    }
                });
                break;
            // Oceangoing: same shape as the high-seas seine case, with the shown date taken from
            // the first element of netData.
            case 2:
                oceangoingEntityDao = MyApplication.getDaoInstant().getOceangoingEntityDao();
                QueryBuilder<OceangoingEntity> oceangoingEntityQueryBuilder = oceangoingEntityDao.queryBuilder();
                List<OceangoingEntity> oceangoingEntityList = new ArrayList<>();
                if (dateStr != null) {
                    oceangoingEntityQueryBuilder.where(OceangoingEntityDao.Properties.ShipId.eq(ownShipId)
                            , OceangoingEntityDao.Properties.T.eq(true)
                            , OceangoingEntityDao.Properties.XiaGouDate.between(dateStr + "0000", dateStr + "2359")
                            , OceangoingEntityDao.Properties.RecordStr.eq(record)).orderDesc(OceangoingEntityDao.Properties.Id);
                    oceangoingEntityList = oceangoingEntityQueryBuilder.list();
                } else {
                    if (status == 0) {
                        oceangoingEntityQueryBuilder.where(OceangoingEntityDao.Properties.ShipId.eq(ownShipId), OceangoingEntityDao.Properties.T.eq(true), OceangoingEntityDao.Properties.RecordStr.eq(record)).orderDesc(OceangoingEntityDao.Properties.Id);
                        oceangoingEntityList = oceangoingEntityQueryBuilder.list();
                    } else if (status == 1) {
                        oceangoingEntityQueryBuilder.where(OceangoingEntityDao.Properties.ShipId.eq(ownShipId)
                                , OceangoingEntityDao.Properties.T.eq(true)
                                , OceangoingEntityDao.Properties.Status.eq("\u5df2\u53d1\u9001")
                                , OceangoingEntityDao.Properties.RecordStr.eq(record)).orderDesc(OceangoingEntityDao.Properties.Id);
                        oceangoingEntityList = oceangoingEntityQueryBuilder.list();
                    } else if (status == 2) {
                        oceangoingEntityQueryBuilder.where(OceangoingEntityDao.Properties.ShipId.eq(ownShipId)
                                , OceangoingEntityDao.Properties.T.eq(true)
                                , OceangoingEntityDao.Properties.Status.eq("\u672a\u53d1\u9001")
                                , OceangoingEntityDao.Properties.RecordStr.eq(record)).orderDesc(OceangoingEntityDao.Properties.Id);
                        oceangoingEntityList = oceangoingEntityQueryBuilder.list();
                    }
                }
                checkLogList = new ArrayList<>();
                for (int i = 0; i < oceangoingEntityList.size(); i++) {
                    String netData = oceangoingEntityList.get(i).getNetData();
                    Gson gson = new Gson();
                    List<NetMessageEntity> netMessages = gson.fromJson(netData, new TypeToken<List<NetMessageEntity>>() {
                    }.getType());
                    String dateTime = netMessages.get(0).getXiaGouDate();
                    // Logs each derived date at error level.
                    LogUtils.e(dateTime);

                    CheckLogEntity checkLogEntity = new CheckLogEntity(oceangoingEntityList.get(i).getShipName(), dateTime,
                            oceangoingEntityList.get(i).getStatus(), oceangoingEntityList.get(i).getRecordStr(), Integer.valueOf(oceangoingEntityList.get(i).getWorkType()), oceangoingEntityList.get(i).getId());
                    checkLogList.add(checkLogEntity);
                }

                checkLogRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
                CheckLogAdapter checkLogAdapter_oceangoing = new CheckLogAdapter(R.layout.checklog_adapter_layout, checkLogList, logType);
                checkLogRecy.setAdapter(checkLogAdapter_oceangoing);
                checkLogAdapter_oceangoing.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Refetches the clicked row by id and hands it to OceangoingActivity as a
                        // sticky event.
                        Long id = checkLogList.get(position).getId();
                        OceangoingEntity oceangoingEntity = oceangoingEntityDao.queryBuilder().where(OceangoingEntityDao.Properties.Id.eq(id)).list().get(0);

                        Intent intent = new Intent(getActivity(), OceangoingActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().postSticky(oceangoingEntity);
                        getActivity().finish();
                    }
                });
                break;
            // Squid: like the tuna line case, the shown date is the row's own XiaGouDate with no
            // JSON parsing.
            case 3:
                squidEntityDao = MyApplication.getDaoInstant().getSquidEntityDao();
                QueryBuilder<SquidEntity> squidEntityQueryBuilder = squidEntityDao.queryBuilder();
                List<SquidEntity> squidEntityList = new ArrayList<>();
                if (dateStr != null) {
                    squidEntityQueryBuilder.where(SquidEntityDao.Properties.ShipId.eq(ownShipId)
                            , SquidEntityDao.Properties.T.eq(true)
                            , SquidEntityDao.Properties.XiaGouDate.between(dateStr + "0000", dateStr + "2359")
                            , SquidEntityDao.Properties.RecordStr.eq(record)).orderDesc(SquidEntityDao.Properties.Id);
                    squidEntityList = squidEntityQueryBuilder.list();
                } else {
                    if (status == 0) {
                        squidEntityQueryBuilder.where(SquidEntityDao.Properties.ShipId.eq(ownShipId), SquidEntityDao.Properties.T.eq(true), SquidEntityDao.Properties.RecordStr.eq(record)).orderDesc(SquidEntityDao.Properties.Id);
                        squidEntityList = squidEntityQueryBuilder.list();
                    } else if (status == 1) {
                        squidEntityQueryBuilder.where(SquidEntityDao.Properties.ShipId.eq(ownShipId)
                                , SquidEntityDao.Properties.T.eq(true)
                                , SquidEntityDao.Properties.Status.eq("\u5df2\u53d1\u9001")
                                , SquidEntityDao.Properties.RecordStr.eq(record)).orderDesc(SquidEntityDao.Properties.Id);
                        squidEntityList = squidEntityQueryBuilder.list();
                    } else if (status == 2) {
                        squidEntityQueryBuilder.where(SquidEntityDao.Properties.ShipId.eq(ownShipId)
                                , SquidEntityDao.Properties.T.eq(true)
                                , SquidEntityDao.Properties.Status.eq("\u672a\u53d1\u9001")
                                , SquidEntityDao.Properties.RecordStr.eq(record)).orderDesc(SquidEntityDao.Properties.Id);
                        squidEntityList = squidEntityQueryBuilder.list();
                    }
                }
                checkLogList = new ArrayList<>();
                for (int i = 0; i < squidEntityList.size(); i++) {
                    CheckLogEntity checkLogEntity = new CheckLogEntity(squidEntityList.get(i).getShipName(), squidEntityList.get(i).getXiaGouDate(),
                            squidEntityList.get(i).getStatus(), squidEntityList.get(i).getRecordStr(), Integer.valueOf(squidEntityList.get(i).getWorkType()), squidEntityList.get(i).getId());
                    checkLogList.add(checkLogEntity);
                }
                checkLogRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
                CheckLogAdapter checkLogAdapter_squid = new CheckLogAdapter(R.layout.checklog_adapter_layout, checkLogList, logType);
                checkLogRecy.setAdapter(checkLogAdapter_squid);
                checkLogAdapter_squid.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Refetches the clicked squid row by id and hands it to SquidActivity as a
                        // sticky event.
                        Long id = checkLogList.get(position).getId();
                        SquidEntity squidEntity = squidEntityDao.queryBuilder().where(SquidEntityDao.Properties.Id.eq(id)).list().get(0);

                        Intent intent = new Intent(getActivity(), SquidActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().postSticky(squidEntity);
                        getActivity().finish();
                    }
                });
                break;
            // Tuna seine: shown date comes from the first element of netData, as in the high-seas
            // seine and oceangoing cases.
            case 4:
                tunaSeineEntityDao = MyApplication.getDaoInstant().getTunaSeineEntityDao();
                QueryBuilder<TunaSeineEntity> tunaSeineEntityQueryBuilder = tunaSeineEntityDao.queryBuilder();
                List<TunaSeineEntity> tunaSeineEntityList = new ArrayList<>();
                if (dateStr != null) {
                    tunaSeineEntityQueryBuilder.where(TunaSeineEntityDao.Properties.ShipId.eq(ownShipId)
                            , TunaSeineEntityDao.Properties.T.eq(true)
                            , TunaSeineEntityDao.Properties.XiaGouDate.between(dateStr + "0000", dateStr + "2359")
                            , TunaSeineEntityDao.Properties.RecordStr.eq(record)).orderDesc(TunaSeineEntityDao.Properties.Id);
                    tunaSeineEntityList = tunaSeineEntityQueryBuilder.list();
                } else {
                    if (status == 0) {
                        tunaSeineEntityQueryBuilder.where(TunaSeineEntityDao.Properties.ShipId.eq(ownShipId), TunaSeineEntityDao.Properties.T.eq(true), TunaSeineEntityDao.Properties.RecordStr.eq(record)).orderDesc(TunaSeineEntityDao.Properties.Id);
                        tunaSeineEntityList = tunaSeineEntityQueryBuilder.list();
                    } else if (status == 1) {
                        tunaSeineEntityQueryBuilder.where(TunaSeineEntityDao.Properties.ShipId.eq(ownShipId)
                                , TunaSeineEntityDao.Properties.T.eq(true)
                                , TunaSeineEntityDao.Properties.Status.eq("\u5df2\u53d1\u9001")
                                , TunaSeineEntityDao.Properties.RecordStr.eq(record)).orderDesc(TunaSeineEntityDao.Properties.Id);
                        tunaSeineEntityList = tunaSeineEntityQueryBuilder.list();
                    } else if (status == 2) {
                        tunaSeineEntityQueryBuilder.where(TunaSeineEntityDao.Properties.ShipId.eq(ownShipId)
                                , TunaSeineEntityDao.Properties.T.eq(true)
                                , TunaSeineEntityDao.Properties.Status.eq("\u672a\u53d1\u9001")
                                , TunaSeineEntityDao.Properties.RecordStr.eq(record)).orderDesc(TunaSeineEntityDao.Properties.Id);
                        tunaSeineEntityList = tunaSeineEntityQueryBuilder.list();
                    }
                }
                checkLogList = new ArrayList<>();
                for (int i = 0; i < tunaSeineEntityList.size(); i++) {
                    String netData = tunaSeineEntityList.get(i).getNetData();
                    Gson gson = new Gson();
                    List<NetMessageEntity> netMessages = gson.fromJson(netData, new TypeToken<List<NetMessageEntity>>() {
                    }.getType());
                    String dateTime = netMessages.get(0).getXiaGouDate();
                    LogUtils.e(dateTime);

                    CheckLogEntity checkLogEntity = new CheckLogEntity(tunaSeineEntityList.get(i).getShipName(), dateTime,
                            tunaSeineEntityList.get(i).getStatus(), tunaSeineEntityList.get(i).getRecordStr(), Integer.valueOf(tunaSeineEntityList.get(i).getWorkType()), tunaSeineEntityList.get(i).getId());
                    checkLogList.add(checkLogEntity);
                }

                checkLogRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
                CheckLogAdapter checkLogAdapter_tunaSeine = new CheckLogAdapter(R.layout.checklog_adapter_layout, checkLogList, logType);
                checkLogRecy.setAdapter(checkLogAdapter_tunaSeine);
                checkLogAdapter_tunaSeine.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Refetches the clicked row by id and hands it to TunaSeineActivity as a
                        // sticky event.
                        Long id = checkLogList.get(position).getId();
                        TunaSeineEntity tunaSeineEntity = tunaSeineEntityDao.queryBuilder().where(TunaSeineEntityDao.Properties.Id.eq(id)).list().get(0);

                        Intent intent = new Intent(getActivity(), TunaSeineActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().postSticky(tunaSeineEntity);
                        getActivity().finish();
                    }
                });

                break;
            // Mackerel: shown date comes from the first element of netData, like the other seine
            // and oceangoing cases.
            case 5:
                mackerelEntityDao = MyApplication.getDaoInstant().getMackerelEntityDao();
                QueryBuilder<MackerelEntity> mackerelEntityQueryBuilder = mackerelEntityDao.queryBuilder();
                List<MackerelEntity> mackerelEntityList = new ArrayList<>();
                if (dateStr != null) {
                    mackerelEntityQueryBuilder.where(MackerelEntityDao.Properties.ShipId.eq(ownShipId)
                            , MackerelEntityDao.Properties.T.eq(true)
                            , MackerelEntityDao.Properties.XiaGouDate.between(dateStr + "0000", dateStr + "2359")
                            , MackerelEntityDao.Properties.RecordStr.eq(record)).orderDesc(MackerelEntityDao.Properties.Id);
                    mackerelEntityList = mackerelEntityQueryBuilder.list();
                } else {
                    if (status == 0) {
                        mackerelEntityQueryBuilder.where(MackerelEntityDao.Properties.ShipId.eq(ownShipId), MackerelEntityDao.Properties.T.eq(true), MackerelEntityDao.Properties.RecordStr.eq(record)).orderDesc(MackerelEntityDao.Properties.Id);
                        mackerelEntityList = mackerelEntityQueryBuilder.list();
                    } else if (status == 1) {
                        mackerelEntityQueryBuilder.where(MackerelEntityDao.Properties.ShipId.eq(ownShipId)
                                , MackerelEntityDao.Properties.T.eq(true)
                                , MackerelEntityDao.Properties.Status.eq("\u5df2\u53d1\u9001")
                                , MackerelEntityDao.Properties.RecordStr.eq(record)).orderDesc(MackerelEntityDao.Properties.Id);
                        mackerelEntityList = mackerelEntityQueryBuilder.list();
                    } else if (status == 2) {
                        mackerelEntityQueryBuilder.where(MackerelEntityDao.Properties.ShipId.eq(ownShipId)
                                , MackerelEntityDao.Properties.T.eq(true)
                                , MackerelEntityDao.Properties.Status.eq("\u672a\u53d1\u9001")
                                , MackerelEntityDao.Properties.RecordStr.eq(record)).orderDesc(MackerelEntityDao.Properties.Id);
                        mackerelEntityList = mackerelEntityQueryBuilder.list();
                    }
                }
                checkLogList = new ArrayList<>();
                for (int i = 0; i < mackerelEntityList.size(); i++) {
                    String netData = mackerelEntityList.get(i).getNetData();
                    Gson gson = new Gson();
                    List<NetMessageEntity> netMessages = gson.fromJson(netData, new TypeToken<List<NetMessageEntity>>() {
                    }.getType());
                    String dateTime = netMessages.get(0).getXiaGouDate();
                    LogUtils.e(dateTime);

                    CheckLogEntity checkLogEntity = new CheckLogEntity(mackerelEntityList.get(i).getShipName(), dateTime,
                            mackerelEntityList.get(i).getStatus(), mackerelEntityList.get(i).getRecordStr(), Integer.valueOf(mackerelEntityList.get(i).getWorkType()), mackerelEntityList.get(i).getId());
                    checkLogList.add(checkLogEntity);
                }

                checkLogRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
                CheckLogAdapter checkLogAdapter_mackerel = new CheckLogAdapter(R.layout.checklog_adapter_layout, checkLogList, logType);
                checkLogRecy.setAdapter(checkLogAdapter_mackerel);
                checkLogAdapter_mackerel.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Refetches the clicked row by id and hands it to MackerelActivity as a
                        // sticky event.
                        Long id = checkLogList.get(position).getId();
                        MackerelEntity mackerelEntity = mackerelEntityDao.queryBuilder().where(MackerelEntityDao.Properties.Id.eq(id)).list().get(0);

                        Intent intent = new Intent(getActivity(), MackerelActivity.class);
                        startActivity(intent);
                        EventBus.getDefault().postSticky(mackerelEntity);
                        getActivity().finish();
                    }
                });

                break;
        }
    }

    /**
     * Runs on the main thread because it rebuilds the RecyclerView; the status argument -1 is
     * ignored since a non-null date takes precedence in selectFishList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectListFromData(CalDayEntity dayEntity) {
        String dateTime = dayEntity.day;
        // The calendar's day string goes through DateChangeUtils.changeDate4 to become the prefix
        // used in the XiaGouDate range.
        selectFishList(-1, DateChangeUtils.changeDate4(dateTime), recordStr);
        // Closes the popup held in the field, which is the one most recently opened by the time
        // button.
        calendarPopWindow.dismiss();
    }

    /**
     * getVoyage posts a VoyageNumEntity when the download has ended, with or without new voyages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showUpdated(VoyageNumEntity entity) {
        // Closes the dialog opened before getVoyage; when no dialog exists, hideProgress does
        // nothing.
        hideProgress();
    }

    /**
     * Names the same layout that onCreateView inflates directly.
     */
    @Override
    protected int setLayoutId() {
        return R.layout.activity_check_log;
    }
}
