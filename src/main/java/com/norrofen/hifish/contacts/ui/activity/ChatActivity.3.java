package com.norrofen.hifish.contacts.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.chat.entity.TipItem;
import com.norrofen.hifish.chat.widget.TipView;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.adapter.ClassGridAdapter;
import com.norrofen.hifish.contacts.adapter.MyViewPagerAdapter;
import com.norrofen.hifish.contacts.contract.CreateChatContract;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.contacts.entity.ChatFeatureEntity;
import com.norrofen.hifish.contacts.presenter.CreateChatPresenter;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.ChatEntityDao;
import com.google.gson.reflect.TypeToken;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.net.RetrofitUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @title: 聊天
 */

public class ChatActivity extends BaseMvpActivity<CreateChatContract.ICreateChatModel,CreateChatContract.CreateChatPresenter>
        implements CreateChatContract.ICreateChatView, View.OnClickListener{

    private ArrayList<ChatEntity> chatEntities = new ArrayList<>();
    private ArrayList<ChatFeatureEntity> chatFeatureEntities;
    private GridView classesView;


    private ClassGridAdapter classGridAdapter;

    private int totalPage;
    private ArrayList<View> viewPagerList;
    private MyViewPagerAdapter myViewPagerAdapter;
    private int mPageSize = 8; //每页个数
    private ChatAdapter chatAdapter;
    private ChatEntityDao chatEntityDao;
    private ChatEntity chatEntity;
    private RecyclerView chatRecy;
    private LinearLayoutManager linearLayoutManager;
    private ViewPager chatViewPager;
    private int currentPage;
    private CommonDialog commonDialog;
    private MultipartBody.Part body;
    private File downFile;
    private String conversationId;
    private String id;
    private String nickName;
    private String headPic;
    private boolean isSpecialGroup;
    private boolean isHistory;
    private int mPosition,pageSize;

    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void refreshData(String path){
        // The event string carries a message id and a local file path joined by "##", for example
        // "m42##/sdcard/a.amr". Only the first message with that id gets the path.
        String[] split = path.split("##");
        if (chatEntities != null && chatEntities.size() > 0) {
            for (int i = 0; i < chatEntities.size(); i++) {
                if (split[0].equals(chatEntities.get(i).getMessageId())) {
                    chatEntities.get(i).setSpeakPath(split[1]);
                    break;
                }
            }
        } else {
            // With no messages loaded there is nothing to match, so the adapter is not refreshed.
            return;
        }
        if (chatAdapter != null) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    private void getTotalPageView() {
        // Page count rounds up, so a partly filled last page still gets its own grid. For example,
        // 17 features at 8 per page give ceil(17 / 8.0) = 3 pages.
        double allPage = chatFeatureEntities.size() * 1.0;
        double dPageSize = mPageSize;
        totalPage = (int) Math.ceil(allPage / dPageSize);
        viewPagerList = new ArrayList<>();
        for (int i = 0; i < totalPage; i++) {
            // Each page is a separate GridView. Inflating against the pager's parent gives it
            // layout params without attaching it; the pager adds it later.
            classesView = (GridView) getLayoutInflater().inflate(
                    R.layout.classes_layout, (ViewGroup) chatViewPager.getParent(), false);
            // The page index i and mPageSize let each grid adapter pick its own slice of the
            // shared feature list.
            classGridAdapter = new ClassGridAdapter(this, i, mPageSize,chatFeatureEntities);
            classesView.setAdapter(classGridAdapter);
            viewPagerList.add(classesView);
        }
        myViewPagerAdapter = new MyViewPagerAdapter(viewPagerList);
        chatViewPager.setAdapter(myViewPagerAdapter);
        chatViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Remembers which feature page is showing.
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Loads one page of at most 10 stored messages for this conversation, newest first. The field
     * pageSize is a page index, so pageSize = 2 reads rows 20 to 29.
     */
    private List<ChatEntity> getchatList() {
        List<ChatEntity> chatEntities = new ArrayList<>();
        if (conversationId != null && conversationId.length() > 0) {
            QueryBuilder<ChatEntity> qb = MyApplication.getDaoInstant().getChatEntityDao().queryBuilder();
            qb
                    .where(ChatEntityDao.Properties.ConversationId.eq(conversationId))
                    .offset(pageSize * 10)
                    .limit(10);
            qb.orderDesc(ChatEntityDao.Properties.ChatTime);
            chatEntities = qb.list();
            // When a special group has no more local history, the page is fetched from the server
            // instead. The list returned here stays empty, and the remote result arrives later
            // through loadChatData.
            if (chatEntities.size() == 0&&isSpecialGroup&&isHistory){
                requestMsg(pageSize);
            }
        }
        return chatEntities;
    }

    private void requestMsg(int pageSize) {
        RetrofitUtils.getInstanse().createApi("http://192.168.1.172:8087/",NetService.class)
                .getChatMsgFromBox(SPUtils.getInstance().getString("token"),pageSize+"",conversationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseEntity>() {
            @Override
            public void accept(ResponseEntity responseEntity) {
                // Code "0" means success, and field a holds a JSON array of messages. An empty a
                // is ignored.
                if ("0".equals(responseEntity.r)){
                    if (!TextUtils.isEmpty(responseEntity.a)){
                        List<ChatEntity> chatEntities = GsonUtils.fromJson(responseEntity.a, new TypeToken<List<ChatEntity>>() {}.getType());
                        LogUtils.e("从盒子获取数据--->success");
                        // flag false keeps the messages already shown and adds the fetched ones in
                        // front of them.
                        loadChatData(chatEntities,false);
                    }
                }else if (pageSize==0&&"3".equals(responseEntity.r)){
                    requestMsg(pageSize);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Network errors are only logged; the chat list is left as it is.
                LogUtils.e(throwable.toString());
            }
        });
    }

    /**
     * Merges a batch of messages into the shown list. flag true drops the current list and adapter
     * so a fresh adapter is built. flag false keeps both and prepends.
     */
    private void loadChatData(List<ChatEntity> chatEntities_temp, boolean flag) {
        if (conversationId != null && conversationId.length() > 0) {
            if (chatEntities != null && flag) {
                chatEntities.clear();
                chatRecy.removeAllViews();
                chatAdapter = null;
            }
            if (chatEntities_temp != null && chatEntities_temp.size() > 0) {
                for (int i = 0; i < chatEntities_temp.size(); i++) {
                    // Messages from another conversation and messages of type "5" are never shown.
                    boolean isExit = chatEntities_temp.get(i).getConversationId().equals(conversationId) &&
                            !chatEntities_temp.get(i).getMsgType().equals("5");
                    if (isExit) {
                        // Batches arrive newest first, and inserting each at index 0 reverses
                        // them. For example, times [30, 20, 10] become [10, 20, 30], placed ahead
                        // of anything already loaded, so the list reads oldest to newest.
                        chatEntities.add(0, chatEntities_temp.get(i));
                    }
                }
            }
        }
        if (chatEntities!=null&&chatEntities.size()>0){
            // Adapter and click listeners are set again on every load because the adapter may have
            // just been recreated.
            chatRecy.setLayoutManager(linearLayoutManager);
            if (chatAdapter!=null){
                chatAdapter.notifyDataSetChanged();
            }else {
                chatAdapter = new ChatAdapter(R.layout.chatadapter_layout,chatEntities,id,nickName,headPic,ChatActivity.this);
                chatRecy.setAdapter(chatAdapter);
            }
            setAdapterOnClick();
            setAdapterLongClick();
        }
    }

    private void setAdapterLongClick() {
        // Long pressing a bubble opens a small menu at the bubble. The menu choices depend on
        // which child view was pressed.
        chatAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Stored in a field because the menu callbacks run after this method has returned
                // and need the pressed row.
                mPosition = i;
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                float y = location[1];
                float x = location[0];
                switch (view.getId()){
                    case R.id.text_left:
                    case R.id.text_right:chatEntity = chatEntities.get(i);
                        if (chatEntity == null) {
                            return false;
                        }
                        // Anchors the menu at the horizontal centre and top edge of the pressed
                        // view, in screen coordinates.
                        new TipView.Builder(ChatActivity.this, (ViewGroup) getWindow().getDecorView(), (int) x+ view.getWidth()/2, (int) y)
                                .addItem(new TipItem(getString(R.string.copy)))
                                .addItem(new TipItem(getString(R.string.delete)))
                                .setOnItemClickListener(new TipView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(String data, int position) {
                                        // Item 0 copies the text of the pressed message. Item 1
                                        // deletes it.
                                        if (position == 0) {
                                            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                            cmb.setText(chatEntity.getChatText());
                                            ToastUtils.showLong(getString(R.string.contentalreadycopy));
                                        } else if (position == 1) {
                                            ChatEntity entity = chatEntities.get(mPosition);
                                            if (chatEntityDao == null) {
                                                chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                                            }
                                            // Stored rows are matched by conversation and chat
                                            // time, not by id. If several rows share that time,
                                            // only the last one returned is deleted.
                                            List<ChatEntity> entityList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(conversationId), ChatEntityDao.Properties.ChatTime.eq(entity.getChatTime())).list();
                                            if (entityList.size() > 0) {
                                                chatEntityDao.delete(entityList.get(entityList.size() - 1));
                                            }
                                            // The in-memory row is removed by position even when
                                            // no stored row matched.
                                            chatEntities.remove(mPosition);
                                            chatAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void dismiss() {

                                    }
                                }).create();
                        // Returning true consumes the long press so no normal click follows.
                        return true;
                        // Image, file, voice and ship-share bubbles offer only delete.
                        case R.id.mineSendImg:
                        case R.id.mineSendImg2:
                        case R.id.sendFile_img:
                        case R.id.id_recorder_length2:
                        case R.id.id_recorder_length:
                        case R.id.shipShare_rela:
                        case R.id.shipShare1_rela:
                            chatEntity = chatEntities.get(i);
                            if (chatEntity == null) {
                                return false;
                            }
                            new TipView.Builder(ChatActivity.this, (ViewGroup) getWindow().getDecorView(), (int) x+view.getWidth()/2, (int) y)
                                    .addItem(new TipItem(getString(R.string.delete)))
                                    .setOnItemClickListener(new TipView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(String data, int position) {
                                            if (position == 0) {
                                                ChatEntity entity = chatEntities.get(mPosition);
                                                if (chatEntityDao == null) {
                                                    chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                                                }
                                                List<ChatEntity> entityList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(conversationId), ChatEntityDao.Properties.ChatTime.eq(entity.getChatTime())).list();
                                                if (entityList.size() > 0) {
                                                    chatEntityDao.delete(entityList.get(entityList.size() - 1));
                                                }
                                                chatEntities.remove(mPosition);
                                                chatAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void dismiss() {

                                        }
                                    }).create();
                            return true;
                        // A received file offers archive (upload) and delete.
                        case R.id.sendFile1_img:
                            chatEntity = chatEntities.get(mPosition);
                            if (chatEntity == null) {
                                return false;
                            }
                            new TipView.Builder(ChatActivity.this, (ViewGroup) getWindow().getDecorView(), (int) x+view.getWidth()/2, (int) y)
                                    .addItem(new TipItem(getString(R.string.archived)))
                                    .addItem(new TipItem(getString(R.string.delete)))
                                    .setOnItemClickListener(new TipView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(String data, int position) {
                                            if (position == 0) {
                                                // The file path is filled in by refreshData once the
                                                // download finishes. Until then, archiving is
                                                // refused.
                                                if (chatEntities.get(mPosition).getSpeakPath()==null){
                                                    ToastUtils.showLong(getString(R.string.pleasewait));
                                                    return;
                                                }
                                                commonDialog = new CommonDialog(ChatActivity.this);
                                                commonDialog.setTitle(getString(R.string.tips));
                                                commonDialog.setEnsure(getString(R.string.ensure));
                                                commonDialog.setContent(getString(R.string.isuploadfile));
                                                commonDialog.setOnEnsureClickListener(new View.OnClickListener() {
                                                    @SuppressLint("CheckResult")
                                                    @Override
                                                    public void onClick(View v) {
                                                        commonDialog.dismiss();
                                                        // The MIME type is derived from the file itself so
                                                        // the server receives a matching Content-Type.
                                                        RequestBody body1 = RequestBody.create(MediaType.get(getMIMEType(FileUtils.getFileByPath(chatEntities.get(mPosition).getSpeakPath()))), FileUtils.getFileByPath(chatEntities.get(mPosition).getSpeakPath()));
                                                        downFile = FileUtils.getFileByPath(chatEntities.get(mPosition).getSpeakPath());
                                                        // The part is named "file". The name, length and the
                                                        // type flag "2" are also sent as separate arguments
                                                        // to uploadFile.
                                                        body = MultipartBody.Part.createFormData("file",FileUtils.getFileName(downFile), body1);
                                                        LogUtils.e(FileUtils.getFileName(downFile)+"====="+FileUtils.getFileSize(downFile));
                                                        RetrofitUtils.getInstanse().createApi("http://192.168.1.172:8087/",NetService.class)
                                                                .uploadFile(body,FileUtils.getFileName(downFile),String.valueOf(FileUtils.getFileLength(downFile)),"2")
                                                                .subscribeOn(Schedulers.io())
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribe(new Consumer<ResponseEntity>() {
                                                            @Override
                                                            public void accept(ResponseEntity responseEntity) throws Exception {
                                                                // resultCode 0 means the server accepted the file.
                                                                // Any other code is shown as an upload failure,
                                                                // while a network error shows a different message.
                                                                if (responseEntity.resultCode==0) {
                                                                    ToastUtils.showLong(getString(R.string.uploadsuccesscheck));
                                                                }else {
                                                                    ToastUtils.showLong(getString(R.string.uploadfailurestatus));
                                                                }
                                                            }
                                                        }, new Consumer<Throwable>() {
                                                            @Override
                                                            public void accept(Throwable throwable) throws Exception {
                                                                LogUtils.e(throwable.toString());
                                                                ToastUtils.showLong(getString(R.string.uploadfailureboxstatus));
                                                            }
                                                        });
                                                    }
                                                });
                                                commonDialog.show();
                                            }
                                            // Delete works the same way as for text bubbles: one
                                            // stored row matched by conversation and chat time,
                                            // then the list row at mPosition.
                                            if (position == 1) {
                                                ChatEntity entity = chatEntities.get(mPosition);
                                                if (chatEntityDao == null) {
                                                    chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                                                }
                                                List<ChatEntity> entityList = chatEntityDao.queryBuilder().where(ChatEntityDao.Properties.ConversationId.eq(conversationId), ChatEntityDao.Properties.ChatTime.eq(entity.getChatTime())).list();
                                                if (entityList.size() > 0) {
                                                    chatEntityDao.delete(entityList.get(entityList.size() - 1));
                                                }
                                                chatEntities.remove(mPosition);
                                                chatAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        @Override
                                        public void dismiss() {

                                        }
                                    }).create();
                            return true;
                }
                // Long presses on other child views are not consumed.
                return false;
            }
        });
    }

}
