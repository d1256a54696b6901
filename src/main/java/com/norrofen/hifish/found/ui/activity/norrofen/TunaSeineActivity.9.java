package com.norrofen.hifish.found.ui.activity.norrofen;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.db.AESKeyEntityDao;
import com.norrofen.hifish.db.VoyageNumEntityDao;
import com.norrofen.hifish.found.contract.NorroFenContract.SubmitLogContract;
import com.norrofen.hifish.found.entity.AESKeyEntity;
import com.norrofen.hifish.found.entity.norroFen.CatchVO;
import com.norrofen.hifish.found.entity.norroFen.DiscardVO;
import com.norrofen.hifish.found.entity.norroFen.LogVO;
import com.norrofen.hifish.found.entity.norroFen.NetMessageEntity;
import com.norrofen.hifish.found.entity.norroFen.NetVo;
import com.norrofen.hifish.found.entity.norroFen.TunaSeineEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageIndexEntity;
import com.norrofen.hifish.found.entity.norroFen.VoyageNumEntity;
import com.norrofen.hifish.found.utils.ChangeTimeZone;
import com.norrofen.hifish.found.utils.NorroFenCommUtils;
import com.norrofen.hifish.found.view.SubmitDialog;
import com.norrofen.hifish.utils.AESUtils;
import com.norrofen.hifish.utils.DateChangeUtils;
import com.norrofen.hifish.utils.MD5Util;
import com.norrofen.hifish.utils.PortTestUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * submitHashMap builds the encrypted payload for a tuna seine log. submit drives the confirm
 * dialog and the background thread.
 */
public class TunaSeineActivity extends BaseMvpActivity<SubmitLogContract.ISubmitLogModel, SubmitLogContract.SubmitLogPresenter> implements SubmitLogContract.ISubmitLogView, View.OnClickListener {
    private String huhao;
    private String wcpfc;
    private String nationality;
    private String company, ffa, nationalityNum;
    private Button submitLogBtn;
    private String index;
    private VoyageNumEntity voyageNumEntity;
    private HashMap<String, String> portMap;
    private HashMap<String, Integer> countryMap2;
    private String bulaoPremisssion;
    private VoyageNumEntityDao voyageNumEntityDao;
    private HashMap<String, String> fishNameMap = new HashMap<>();
    private Gson gson;
    private String uid;
    private int logStatus;
    private SubmitDialog submitDialog;
    private TunaSeineEntity tsEntity;
    private boolean timeLargeNow;
    private String latitude, longitude;
    private String shipId;
    private AESKeyEntityDao aesKeyEntityDao;
    private HashMap<String, String> saveLogMap;
    private TunaSeineEntity entity;
    private TunaSeineEntity recordTsEntity;
    private ArrayList<NetMessageEntity> netMessageList;
    private ArrayList<NetVo> netVoList;
    private int timeZonePosition;
    private int jingDuPosition;
    private int jingDuPosition1;
    private int jingDuPosition2;
    private int weiDuPosition;
    private int weiDuPosition1;
    private int weiDuPosition2;

    /**
     * Builds the submission map, with the log as JSON encrypted under the newest AES key for uid.
     * Data comes from recordTsEntity first, then tsEntity, else from the page with sendNum set to
     * 5. Returns null when no key exists.
     */
    private HashMap<String, String> submitHashMap() {
        entity = new TunaSeineEntity();
        if (recordTsEntity != null) {
            entity = recordTsEntity;
            // Only this branch reloads netMessageList from the stored JSON; the other branches use
            // the list already held.
            netMessageList = (ArrayList<NetMessageEntity>) new Gson().fromJson(entity.getNetData(), new TypeToken<List<NetMessageEntity>>() {
            }.getType());
        } else if (tsEntity != null) {
            entity = setPageData(true, tsEntity);
        } else {
            entity = setPageData(true, entity);
            entity.setSendNum(5);
        }
        int workType = entity.getWorkType();
        netVoList = new ArrayList<>();
        LogVO logVO = new LogVO();
        String logId = entity.getY();
        if (!TextUtils.isEmpty(logId)) {
            logVO.id = logId;
        }
        LogUtils.e("日志id--------------->" + logId);
        logVO.XX = "0";
        logVO.A = SPUtils.getInstance().getString("shipName");
        // 呼号
        logVO.B = huhao;
        logVO.D = wcpfc;
        // 国籍
        logVO.Q2 = nationality;
        logVO.R2 = nationalityNum;
        logVO.S2 = company;
        logVO.T2 = bulaoPremisssion;
        logVO.U2 = ffa;
        String time = SPUtils.getInstance().getString("time");
        if (!TextUtils.isEmpty(time)) {
            String a = DateChangeUtils.changeDate(time);
            logVO.E = a;
        }
        LogUtils.e("防伪纬度-------->" + latitude);
        // F and G are left unset when latitude or longitude is empty.
        if (!TextUtils.isEmpty(latitude)) {
            String dd = ChangeTimeZone.LocationFormat(latitude);
            logVO.F = dd;
        }
        LogUtils.e("防伪经度-------->" + longitude);
        if (!TextUtils.isEmpty(longitude)) {
            String dd1 = ChangeTimeZone.LocationFormat(longitude);
            logVO.G = dd1;
        }
        logVO.O = "" + entity.getLogType();
        // workType counts from 0 while P counts from 1: workType 0 is sent as "1", 17 as "18".
        logVO.P = String.valueOf(workType + 1);
        // The zone offset is timeZonePosition minus 12, so position 0 gives -12, position 12 gives
        // 0 and position 20 gives 8; every time conversion in this class uses the same shift.
        // netMessageList must hold at least one entry here, or get(0) throws.
        logVO.Q = ChangeTimeZone.CSTToUTC(netMessageList.get(0).getXiaGouDate(), timeZonePosition - 12);
        String voyageNum = entity.getVoyageNum();
        // The voyage block is skipped when the field is empty or still holds the literal label
        // 航次号.
        if (!TextUtils.isEmpty(voyageNum) && !"航次号".equals(voyageNum)) {
            logVO.I = voyageNum;
            QueryBuilder<VoyageNumEntity> voyageNumEntity1 = voyageNumEntityDao.queryBuilder();
            voyageNumEntity1.where(VoyageNumEntityDao.Properties.ShipId.eq(shipId));
            voyageNumEntity1.where(VoyageNumEntityDao.Properties.Voyage.eq(voyageNum));
            List<VoyageNumEntity> voyageNumEntities = voyageNumEntity1.limit(1).list();
            if (voyageNumEntities.size() > 0) {
                voyageNumEntity = voyageNumEntities.get(0);
                String recordStr = entity.getRecordStr();
                List<VoyageIndexEntity> indexEntities = GsonUtils.fromJson(voyageNumEntity.getCountryIndex(), new TypeToken<List<VoyageIndexEntity>>() {
                }.getType());
                if ("其他(Other)".equals(recordStr)) {
                    index = "0";
                } else {
                    // An unmapped record string makes index the text "null", which is then matched
                    // and stored like any other index.
                    index = "" + String.valueOf(countryMap2.get(recordStr));
                }
                String pos = null;
                // pos keeps the position of the last matching entry. The voyage header is attached
                // only when a matching entry's position is "0" or "2"; a second match calls
                // submitVoyage again, which rewrites the same fields.
                for (VoyageIndexEntity v : indexEntities) {
                    if (v.getCountryIndex().equals(index)) {
                        pos = v.getPosition();
                        if ("0".equals(pos) || "2".equals(pos)) {
                            submitVoyage(logVO);
                        }
                    }
                }
                // 全新的index
                if (pos == null) {
                    indexEntities.add(new VoyageIndexEntity(index, "0"));
                    String indexString = GsonUtils.toJson(indexEntities);
                    voyageNumEntity.setCountryIndex(indexString);
                    voyageNumEntityDao.update(voyageNumEntity);
                    pos = "0";
                    submitVoyage(logVO);
                }
                // H stays unset when no voyage row matches shipId and voyageNum.
                logVO.H = pos;
            }
        }
        // Numeric fields go through Double.valueOf, so non-numeric text throws
        // NumberFormatException; empty fields are left out.
        if (workType == 0) {
            String waterDegree = entity.getWaterDegree();
            if (!TextUtils.isEmpty(waterDegree)) {
                logVO.K1 = Double.valueOf(waterDegree);
            }
            String waterDepth = entity.getWaterDepth();
            if (!TextUtils.isEmpty(waterDepth)) {
                logVO.J1 = Double.valueOf(waterDepth);
            }
            String canSee = entity.getCanSee();
            if (!TextUtils.isEmpty(canSee)) {
                logVO.S1 = Double.valueOf(canSee);
            }
            String qiDegree = entity.getQiDegree();
            if (!TextUtils.isEmpty(qiDegree)) {
                logVO.T1 = Double.valueOf(qiDegree);
            }
            String langXiang = entity.getLangXiang();
            if (!TextUtils.isEmpty(langXiang)) {
                logVO.U1 = Double.valueOf(langXiang);
            }
            String langHeight = entity.getLangHeight();
            if (!TextUtils.isEmpty(langHeight)) {
                logVO.V1 = Double.valueOf(langHeight);
            }
            String fengSu = entity.getFengSu();
            if (!TextUtils.isEmpty(fengSu)) {
                logVO.W1 = Double.valueOf(fengSu);
            }
            String fengXiang = entity.getFengXiang();
            if (!TextUtils.isEmpty(fengXiang)) {
                logVO.X1 = Double.valueOf(fengXiang);
            }
            String liuSu = entity.getLiuSu();
            if (!TextUtils.isEmpty(liuSu)) {
                logVO.Y1 = Double.valueOf(liuSu);
            }
            String liuxiang = entity.getLiuxiang();
            if (!TextUtils.isEmpty(liuxiang)) {
                logVO.Z1 = Double.valueOf(liuxiang);
            }

            for (int i = 0; i < netMessageList.size(); i++) {
                NetVo netVo = new NetVo();
                netVo.a = netMessageList.get(i).getNetPosition();
                // 下网时间
                netVo.b = ChangeTimeZone.CSTToUTC(netMessageList.get(i).getXiaGouDate(), timeZonePosition - 12);
                // Locations are stored as "longitude,latitude"; a value without a comma makes [1]
                // throw. Parts shorter than 4 characters leave the field unset.
                String xiaGouLongitude = netMessageList.get(i).getXiaGouLocation().split(",")[0];
                if (xiaGouLongitude.length() >= 4) {
                    netVo.d = ChangeTimeZone.LocationFormat(xiaGouLongitude, jingDuPosition);
                }
                String xiaGouLatitude = netMessageList.get(i).getXiaGouLocation().split(",")[1];
                if (xiaGouLatitude.length() >= 4) {
                    netVo.c = ChangeTimeZone.LocationFormat(xiaGouLatitude, weiDuPosition);
                }
                // 起网时间
                netVo.e = ChangeTimeZone.CSTToUTC(netMessageList.get(i).getQiGouDate(), timeZonePosition - 12);
                String qiGouLongitude = netMessageList.get(i).getQiGouLocation().split(",")[0];
                if (qiGouLongitude.length() >= 4) {
                    netVo.g = ChangeTimeZone.LocationFormat(qiGouLongitude, jingDuPosition1);

                }
                String qiGouLatitude = netMessageList.get(i).getQiGouLocation().split(",")[1];
                if (qiGouLatitude.length() >= 4) {
                    netVo.f = ChangeTimeZone.LocationFormat(qiGouLatitude, weiDuPosition1);
                }
                netVo.q = "" + netMessageList.get(i).getWeiCatchType();
                netVo.o = netMessageList.get(i).getRemark();
                int louWangStatus = netMessageList.get(i).getLouWangStatus();
                netVo.n = "" + louWangStatus;
                // Catch, discard, hold and size fields are sent only when louWangStatus is 0.
                if (louWangStatus == 0) {
                    netVo.p = netMessageList.get(i).getYuhuoradioStatus();
                    String s = netMessageList.get(i).getFishCatchVo();
                    List<CatchVO> catchVOs = new Gson().fromJson(s, new TypeToken<List<CatchVO>>() {
                    }.getType());
                    netVo.EE = catchVOs;

                    String jsonArray = netMessageList.get(i).getDisFishCatchVo();
                    List<DiscardVO> plist = new Gson().fromJson(jsonArray, new TypeToken<List<DiscardVO>>() {
                    }.getType());
                    netVo.FF = plist;
                    netVo.h = netMessageList.get(i).getFishCang();
                    String jianyu = netMessageList.get(i).getJianyu();
                    if (!TextUtils.isEmpty(jianyu)) {
                        netVo.i = jianyu;
                    }
                    String huangqi1 = netMessageList.get(i).getHuangqi1();
                    if (!TextUtils.isEmpty(huangqi1)) {
                        netVo.j = huangqi1;
                    }
                    String huangqi2 = netMessageList.get(i).getHuangqi2();
                    if (!TextUtils.isEmpty(huangqi2)) {
                        netVo.k = huangqi2;
                    }
                    String damu1 = netMessageList.get(i).getDamu1();
                    if (!TextUtils.isEmpty(damu1)) {
                        netVo.l = damu1;
                    }
                    String damu2 = netMessageList.get(i).getDamu2();
                    if (!TextUtils.isEmpty(damu2)) {
                        netVo.m = damu2;
                    }
                }
                netVoList.add(netVo);
            }
            logVO.NN = netVoList;
        } else if (workType == 17) {
            String xiaGouLongitude = netMessageList.get(0).getXiaGouLocation().split(",")[0];
            if (xiaGouLongitude.length() >= 4) {
                logVO.S = ChangeTimeZone.LocationFormat(xiaGouLongitude, jingDuPosition2);
            }
            String xiaGouLatitude = netMessageList.get(0).getXiaGouLocation().split(",")[1];
            if (xiaGouLatitude.length() >= 4) {
                logVO.R = ChangeTimeZone.LocationFormat(xiaGouLatitude, weiDuPosition2);
            }
            logVO.T = ChangeTimeZone.CSTToUTC(netMessageList.get(0).getQiGouDate(), timeZonePosition - 12);
            String jiaGongAd = entity.getJiaGongAd();
            if (!jiaGongAd.equals("")) {
                logVO.A2 = jiaGongAd;
            }
            String chuanboNum = entity.getChuanboNum();
            if (!chuanboNum.equals("")) {
                logVO.B2 = chuanboNum;
            }
            String jianyuZhuan = entity.getJianyuZhuan();
            if (!TextUtils.isEmpty(jianyuZhuan)) {
                logVO.C2 = Double.valueOf(jianyuZhuan);
            }
            String huangqiZhuan = entity.getHuangqiZhuan();
            if (!TextUtils.isEmpty(huangqiZhuan)) {
                logVO.D2 = Double.valueOf(huangqiZhuan);
            }
            String damuZhuan = entity.getDamuZhuan();
            if (!TextUtils.isEmpty(damuZhuan)) {
                logVO.E2 = Double.valueOf(damuZhuan);
            }
            String hunheZhuan = entity.getHunheZhuan();
            if (!TextUtils.isEmpty(hunheZhuan)) {
                logVO.F2 = Double.valueOf(hunheZhuan);
            }
            String elseZhuan = entity.getElseZhuan();
            if (!TextUtils.isEmpty(elseZhuan)) {
                logVO.G2 = Double.valueOf(elseZhuan);
            }
            String notZhuan = entity.getNotZhuan();
            if (!TextUtils.isEmpty(notZhuan)) {
                logVO.H2 = Double.valueOf(notZhuan);
            }

            logVO.I2 = netMessageList.get(0).getRemark();
        } else {
            String xiaGouLongitude = netMessageList.get(0).getXiaGouLocation().split(",")[0];
            if (xiaGouLongitude.length() >= 4) {
                logVO.S = ChangeTimeZone.LocationFormat(xiaGouLongitude, jingDuPosition2);
            }
            String xiaGouLatitude = netMessageList.get(0).getXiaGouLocation().split(",")[1];
            if (xiaGouLatitude.length() >= 4) {
                logVO.R = ChangeTimeZone.LocationFormat(xiaGouLatitude, weiDuPosition2);
            }
            logVO.I2 = netMessageList.get(0).getRemark();
        }
        String s = gson.toJson(logVO);
        LogUtils.e(s);
        saveLogMap = new HashMap<>();
        // Only the newest key for this uid (highest Id) is used, and its id goes out in "i" next
        // to the ciphertext. With no key stored the method returns null and nothing is encrypted.
        List<AESKeyEntity> listKey = aesKeyEntityDao.queryBuilder().where(AESKeyEntityDao.Properties.OwnId.eq(uid)).orderDesc(AESKeyEntityDao.Properties.Id).limit(1).list();
        if (listKey.size() > 0) {
            String id = listKey.get(0).getAESId();
            String s1 = AESUtils.encryptData(listKey.get(0).getAESKey(), s);
            saveLogMap.put("log", s1);
            saveLogMap.put("i", id);
            Integer country = countryMap2.get(entity.getRecordStr());
            if (country != null && (country == 1 || country == 101 || country == 102 || country == 103 || country == 104 || country == 105)) {
                saveLogMap.put("name", "demo_account");
                String base = "<PASSWORD>" + "<SALT>";
                String md5 = MD5Util.MD5_old(base);
                saveLogMap.put("pwd", md5);
            }
            return saveLogMap;
        }
        return null;
    }

    /**
     * Copies voyage header fields from voyageNumEntity into logVO, so voyageNumEntity must already
     * be set.
     */
    private void submitVoyage(LogVO logVO) {
        logVO.J = ChangeTimeZone.CSTToUTC(voyageNumEntity.getBeginDate(), timeZonePosition - 12);
        String beginPort = voyageNumEntity.getBeginPort();
        String s = portMap.get(beginPort);
        logVO.K = s;
        String mainFish = voyageNumEntity.getMainFish();
        // Main fish codes are mapped through fishNameMap and rejoined, with the trailing comma
        // cut: "3,7" becomes "<name of 3>,<name of 7>". An unmapped code appears as "null".
        if (mainFish != null && mainFish.length() > 0) {
            String[] sps = mainFish.split(",");
            StringBuilder builder = new StringBuilder();
            for (int a = 0; a < sps.length; a++) {
                String s1 = fishNameMap.get(sps[a]);
                builder.append(s1 + ",");
            }
            logVO.L = builder.substring(0, builder.length() - 1);
        }
        String beginFishCatchvo = voyageNumEntity.getBeginFishCatchvo();
        if (!TextUtils.isEmpty(beginFishCatchvo)) {
            List<CatchVO> beginList = GsonUtils.fromJson(beginFishCatchvo, new TypeToken<List<CatchVO>>() {
            }.getType());
            logVO.AA = beginList;
        }
        String overDate = voyageNumEntity.getOverDate();
        // End-of-voyage fields are added only when overDate is non-empty and differs from the
        // R.string.sleect_over_time text. setfishNum must be numeric or Integer.valueOf throws.
        if (!getString(R.string.sleect_over_time).equals(overDate) && !TextUtils.isEmpty(overDate)) {
            logVO.M = ChangeTimeZone.CSTToUTC(overDate, timeZonePosition - 12);
            String overPort = voyageNumEntity.getOverPort();
            String s1 = portMap.get(overPort);
            logVO.N = s1;
            String reprintPortName = voyageNumEntity.getReprintPortName();
            if (!TextUtils.isEmpty(reprintPortName)) {
                logVO.J2 = reprintPortName;
            }
            String setfishNum = voyageNumEntity.getSetfishNum();
            if (!TextUtils.isEmpty(setfishNum)) {
                logVO.K2 = Integer.valueOf(setfishNum);
            }
            String isUseAssistShip = voyageNumEntity.getIsUseAssistShip();
            if (!TextUtils.isEmpty(isUseAssistShip)) {
                logVO.L2 = isUseAssistShip;
            }
            String reprintFishCatchvo = voyageNumEntity.getReprintFishCatchvo();
            if (!TextUtils.isEmpty(reprintFishCatchvo)) {
                List<CatchVO> bList = GsonUtils.fromJson(reprintFishCatchvo, new TypeToken<List<CatchVO>>() {
                }.getType());
                logVO.BB = bList;
            }
            String surplusFishCatchvo = voyageNumEntity.getSurplusFishCatchvo();
            if (!TextUtils.isEmpty(surplusFishCatchvo)) {
                List<CatchVO> cList = GsonUtils.fromJson(surplusFishCatchvo, new TypeToken<List<CatchVO>>() {
                }.getType());
                logVO.CC = cList;
            }
        }
    }

    /**
     * Sets logStatus for the dialog: 0 for a new log, 1 for a modification, and 2 when an existing
     * log is shown without the modify label. Stops early with a toast when no key exists.
     */
    private void submit() {
        if (!NorroFenCommUtils.isHaveKey()) {
            ToastUtils.showShort(R.string.nokey);
            return;
        }
        if (tsEntity == null) {
            logStatus = 0;
        } else if (getResources().getString(R.string.modify_submit).equals(submitLogBtn.getText().toString())) {
            // a log can only be modified within one day
            if ((System.currentTimeMillis() - tsEntity.getLogData()) > 24 * 60 * 60 * 1000) {
                ToastUtils.showShort(R.string.cannot_modify_log);
                return;
            }
            logStatus = 1;
        } else {
            logStatus = 2;
        }
        submitDialog = new SubmitDialog(this, logStatus, timeLargeNow);
        submitDialog.show();
        submitDialog.setClickListener(new SubmitDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                showProgressBar();
                submitDialog.dismiss();
                // The probe and the submission run off the main thread, since Android forbids
                // network I/O there.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // Waits up to 10,000 ms for the port. When it answers and a time is
                        // stored, getLocationFromCore runs instead of a direct submit; otherwise
                        // submitData runs with the same logStatus.
                        boolean b = PortTestUtils.checkPort("http://192.168.1.172:8087/", 10 * 1000);
                        if (b) {
                            String time = SPUtils.getInstance().getString("time");
                            if (!TextUtils.isEmpty(time)) {
                                getLocationFromCore(100, time);
                            } else {
                                submitData(logStatus);
                            }
                        } else {
                            submitData(logStatus);
                        }
                    }
                }.start();
            }

            @Override
            public void doCancel() {
                submitDialog.dismiss();
            }
        });
    }

}
