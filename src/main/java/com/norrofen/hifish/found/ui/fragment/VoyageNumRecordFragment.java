/*
 * Lists the current ship's voyage records from the local database, newest begin date first, and
 * rebuilds the list on resume and whenever a VoyageNumEntity event arrives. Tapping a row posts
 * that entity as a sticky EventBus event and opens VoyageNumActivity. The upload button sends the
 * token and the newest AES key id through ExecuteFeature and keeps a progress dialog open until an
 * event triggers showAdapter.
 */
package com.norrofen.hifish.found.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.VoyageNumEntityDao;
import com.norrofen.hifish.found.adapter.NorroFenAdapter.VoyageNumAdapter;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumRecordEntity;
import com.norrofen.hifish.found.ui.activity.norrofen.VoyageNumActivity;
import com.norrofen.hifish.tcp.ExecuteFeature;
import com.hao.base.base.mvp.BaseMvpFragment;
import com.hao.base.base.mvp.BasePresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * There is no presenter. onCreateView inflates the layout itself and calls initView and then
 * initData, and initData needs the views that initView found.
 */
public class VoyageNumRecordFragment extends BaseMvpFragment implements View.OnClickListener {
    private VoyageNumEntityDao voyageNumEntityDao;
    private RecyclerView voyageNumRecy;
    private ArrayList<VoyageNumRecordEntity> voyagefNumList;
    private View backBtn;
    private View checkLogLinear;
    private int mPosition;
    private List<VoyageNumEntity> list;
    private View inflate;
    private String shipId;
    private TextView updateData;
    private String token;
    private AESKeyEntityDao aesKeyEntityDao;
    private LoadingDialog loadingDialog;


    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void initView(View view) {
        checkLogLinear = view.findViewById(R.id.checkLog_linear);
        voyageNumRecy = (RecyclerView) view.findViewById(R.id.voyagenum_recy);
        backBtn = (View) view.findViewById(R.id.back_btn);
        updateData = (TextView) view.findViewById(R.id.tv_upload_data);

        // Registration is paired with the unregister in onDestroyView, so each new view registers
        // again.
        EventBus.getDefault().register(this);

    }

    @Override
    public void initData() {
        voyageNumEntityDao = MyApplication.getDaoInstant().getVoyageNumEntityDao();
        aesKeyEntityDao=MyApplication.getDaoInstant().getAESKeyEntityDao();
        backBtn.setOnClickListener(this);
        updateData.setOnClickListener(this);

        selectList();
    }

    private void selectList() {
        SPUtils.getInstance().getString("ownId");
        shipId = SPUtils.getInstance().getString("shipId");
        showVoyageList();
    }

    private void showVoyageList() {
        // list is kept in a field in the same order as voyagefNumList, so an adapter position
        // indexes both lists.
        list = voyageNumEntityDao.queryBuilder()
                .where(
                        VoyageNumEntityDao.Properties.ShipId.eq(shipId))
                .orderDesc(VoyageNumEntityDao.Properties.BeginDate)
                .list();
        voyagefNumList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            VoyageNumRecordEntity voyageNumRecordEntity = new VoyageNumRecordEntity(
                    list.get(i).getVoyage(),
                    list.get(i).getBeginDate(),
                    list.get(i).getOverDate(),
                    Integer.valueOf(list.get(i).getVoyageStatus())
            );
            voyagefNumList.add(voyageNumRecordEntity);
        }

        // Each refresh builds a new layout manager and adapter rather than updating the existing
        // ones.
        voyageNumRecy.setLayoutManager(new LinearLayoutManager(getActivity()));
        VoyageNumAdapter voyageNumAdapter = new VoyageNumAdapter(R.layout.voyage_adapter_layout, voyagefNumList);
        voyageNumRecy.setAdapter(voyageNumAdapter);

        voyageNumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mPosition = position;
                VoyageNumEntity voyageNumEntity = list.get(mPosition);
                LogUtils.e(mPosition);
                // A sticky post lets VoyageNumActivity receive the entity after it is created. The
                // same post also reaches this fragment's showAdapter, because it is still
                // registered.
                EventBus.getDefault().postSticky(voyageNumEntity);
                startActivity(new Intent(getActivity(), VoyageNumActivity.class));
            }
        });
    }

    @Override
    public void showProgressBar() {

        loadingDialog = new LoadingDialog(getActivity(), "正在更新...");
        loadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_voyagenum;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                getActivity().finish();
                break;
            case R.id.tv_upload_data:
                // The newest key is chosen by highest Id, whichever user owns it. With no key the
                // method returns before any dialog is shown.
                List<AESKeyEntity> aesKeyEntities = aesKeyEntityDao.queryBuilder()
                        .orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
                HashMap<String, String> map = new HashMap();
                token = SPUtils.getInstance().getString("token");
                if (aesKeyEntities.size() <= 0) {
                    ToastUtils.showShort("No key");
                    return;
                }
                String keyId = aesKeyEntities.get(0).getAESId();
                map.put("t", token);
                map.put("i", keyId);
                // If getVoyage returns normally, the dialog stays open until showAdapter receives
                // an event; only an IOException closes it here.
                try {
                    showProgressBar();
                    ExecuteFeature.getInstance().getVoyage(map);
                } catch (IOException e) {
                    e.printStackTrace();
                    hideProgress();
                    ToastUtils.showShort("Update failed");
                }
                break;
        }
    }

    //关闭他的更新状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showAdapter(VoyageNumEntity entity) {
        hideProgress();
        showVoyageList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here shows changes made in VoyageNumActivity when the user comes back.
        showVoyageList();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_voyagenum, container, false);
        init(inflate);
        return inflate;
    }

    private void init(View inflate) {
        initView(inflate);
        initData();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The entity list is dropped on stop; onResume rebuilds it before any row can be tapped
        // again.
        if (list != null) {
            list = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
