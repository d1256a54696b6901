/*
 * Shows a user profile, either the signed-in user's own or another user's, and lets the viewer add
 * that user, set a remark or delete the friend. initData relies on the views that initView looks
 * up. It reads the user from the intent, then labels the main button by checking the locally
 * cached friend list. Adding starts VerificationActivity for a result and then sends the request
 * through the presenter, which calls back onReqSuccess. Remark changes arrive as a sticky EventBus
 * event, and deleting calls the network service directly and then cleans local tables.
 */
package com.norrofen.hifish.contacts.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norrofen.hifish.R;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.entity.ResponseEntity;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.base.widget.LoadingDialog;
import com.norrofen.hifish.chat.entity.AddNewFriendsEntity;
import com.norrofen.hifish.contacts.entity.ConversationEntity;
import com.norrofen.hifish.chat.entity.SetRemarkSuccessEntity;
import com.norrofen.hifish.chat.ui.activity.SetRemarkActivity;
import com.norrofen.hifish.contacts.adapter.ChatAdapter;
import com.norrofen.hifish.contacts.contract.AddNewFriendContract;
import com.norrofen.hifish.contacts.entity.AddRequestEntity;
import com.norrofen.hifish.contacts.entity.ContactsEntity;
import com.norrofen.hifish.contacts.entity.ContactsListEntity;
import com.norrofen.hifish.contacts.entity.PersonEntity;
import com.norrofen.hifish.contacts.entity.SearchFriendEntity;
import com.norrofen.hifish.contacts.presenter.AddFriendPresenter;
import com.norrofen.hifish.contacts.widget.CommonDialog;
import com.norrofen.hifish.db.AddNewFriendsEntityDao;
import com.norrofen.hifish.db.ContactsListEntityDao;
import com.norrofen.hifish.db.ConversationEntityDao;
import com.google.gson.Gson;
import com.hao.base.base.mvp.BaseMvpActivity;
import com.hao.base.base.mvp.BasePresenter;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息界面
 *
 * 查看个人信息并加好友、设置备注
 */
public class UserInfoActivity extends BaseMvpActivity<AddNewFriendContract.IAddNewFriendModel, AddNewFriendContract.AddNewFriendPresenter>
 implements AddNewFriendContract.IAddNewFriendView, OnClickListener{

	private ImageView setMineHeadPicImg;	//头像
	private TextView nickNameTv,			//昵称
			phoneTv,						//手机号码
			theMobileTv,					//手机号码显示
			theDescnameTv,					//个人备注名
			addrTv;
	private Button addFriendBtn;			//添加好友按钮
	/**
	 * id is the profile owner's id from the "userId" extra; the other strings are filled in
	 * initData from the person object or from plain extras.
	 */
	private String id,							//用户id
			headPicId,						//头像图片Id
			phone,							//电话号码
			nickName,						//昵称
			remark,							//备注名
			verfication;

	/**
	 * Non-null only when a "person" extra was passed for another user; it decides whether the
	 * remark button shows and whether SetRemarkActivity can open.
	 */
	private PersonEntity person;				//好友实体
	private AddNewFriendsEntityDao addNewFriendsEntityDao;

	private View backBtn,					//返回按钮
			setRemarkBtn,					//设置好友备注
			deleteFriendBtn,				//删除好友按钮
			userInfoLinear;					//整体布局

	private LoadingDialog loadingDialog;
	private CommonDialog commonDialog;

	@Override
	public BasePresenter initPresenter() {
		return new AddFriendPresenter();
	}

	@Override
	protected int bindLayoutId() {
		return R.layout.activity_personal_info;
	}

	@Override
	public boolean getIsFullScreen() {
		return false;
	}

	@Override
	protected void initData() {
		super.initData();
		// Registration lets newRemark receive the sticky remark event; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		addNewFriendsEntityDao=MyApplication.getDaoInstant().getAddNewFriendsEntityDao();
		Intent intent=getIntent();
		id=intent.getStringExtra("userId");

		String mineId=SPUtils.getInstance().getString("ownId");
		boolean isWantAdd=intent.getBooleanExtra("isWantAdd",false);
		// When viewing your own profile, the remark simply mirrors the nickname, and remark and
		// delete are hidden.
		if(id.equals(mineId)){
			//自己查看的信息
			headPicId = intent.getStringExtra("headId");
			phone=intent.getStringExtra("phone");
			nickName=intent.getStringExtra("nickname");
			remark = nickName;
			setRemarkBtn.setVisibility(View.GONE);
			deleteFriendBtn.setVisibility(View.GONE);
		}else{
			//Person是可序列化的
			Serializable serializable=intent.getSerializableExtra("person");
			person=(PersonEntity)serializable;
			if(person!=null){
				headPicId = person.getHeadPic();
				phone = person.m;
				nickName = person.getName();
				// A blank remark falls back to the person's name, so the remark line is never left
				// empty while a person exists.
				if(!TextUtils.isEmpty(person.getRemark())){
					remark = person.getRemark();
				}else{
					remark = person.getName();
				}
			}else {
				//没有传入person时，从intent读取nickName 和 headPicId
				headPicId = intent.getStringExtra("headId");
				// The head id may have been put as an int; for example an int extra 5 becomes "5"
				// and later loads "5.png", while an absent extra gives "0".
				if (headPicId == null){
					headPicId = ""+intent.getIntExtra("headId", 0);
				}
				phone=intent.getStringExtra("phone");
				nickName = intent.getStringExtra("nickname");
				if(!TextUtils.isEmpty(nickName)){
					remark = nickName;
				}
			}
			setRemarkBtn.setVisibility(View.VISIBLE);
			deleteFriendBtn.setVisibility(View.VISIBLE);
		}

		// Overrides the visibility set above: the remark button shows only when a person object
		// exists, even for other users.
		if (person == null) {
			setRemarkBtn.setVisibility(View.GONE);
		}else {
			setRemarkBtn.setVisibility(View.VISIBLE);
		}

		nickNameTv.setText(nickName);
		theMobileTv.setText(phone);

		theDescnameTv.setText(remark);

		// Callers arriving to add someone never see the delete button.
		if(isWantAdd){
			deleteFriendBtn.setVisibility(View.GONE);
		}

		// The button text is the only state the click handler checks: it reads send message for
		// yourself or someone in the cached friend list, otherwise add friends.
		if(mineId.equals(id)){
			addFriendBtn.setText(getString(R.string.sendmessage));
		}else if(selectedUserId(mineId)){
			addFriendBtn.setText(getString(R.string.sendmessage));
		}else{
			addFriendBtn.setText(getString(R.string.addfriends));
		}

		addFriendBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getString(R.string.addfriends).equals(addFriendBtn.getText().toString())){
					if(!TextUtils.isEmpty(id)){
						Intent intent=new Intent(UserInfoActivity.this, VerificationActivity.class);
						// Request code 8665 is the one onActivityResult handles to pick up the
						// verification text.
						startActivityForResult(intent,8665);
					}
				}else if(getString(R.string.sendmessage).equals(addFriendBtn.getText().toString())){
					// Returns RESULT_OK to the caller and leaves the next step to it.
					setResult(RESULT_OK);
					finish();
				}
			}
		});

		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRemarkBtn.setOnClickListener(this);
		// The avatar is the asset "<headPicId>.png"; if that fails to open, "0.png" is tried, and
		// if both fail the stream stays null.
		if(headPicId!=null&&(!headPicId.equals(""))){
			AssetManager am= ChatAdapter.getAssetMg();
			InputStream is = null;
			try {
				is = am.open(headPicId + ".png");
			} catch (IOException e) {
				e.printStackTrace();
				try {
					is = am.open("0.png");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			Drawable d = Drawable.createFromStream(is, null);
			setMineHeadPicImg.setImageDrawable(d);
			CloseUtils.closeIO(is);
		}
		deleteFriendBtn.setOnClickListener(this);
	}

	/**
	 * Reads the first cached contacts row for this owner, parses its JSON as ContactsEntity and
	 * scans the list d for the viewed id; no cached row gives false.
	 */
	private boolean selectedUserId(String mineId) {
		ContactsListEntityDao contactsListEntityDao=MyApplication.getDaoInstant().getContactsListEntityDao();
		List<ContactsListEntity> loadAll = contactsListEntityDao.queryBuilder().where(ContactsListEntityDao.Properties.OwnId.eq(mineId)).list();
		if(loadAll.size()>0) {
			String jsonFriends = loadAll.get(0).getS();
			List<PersonEntity> contactList = new Gson().fromJson(jsonFriends, ContactsEntity.class).d;
			for (int i = 0; i < contactList.size(); i++) {
				if (contactList.get(i).getId().equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void showProgressBar() {
		// A new dialog is built on every call, so hideProgress closes only the latest one.
		loadingDialog = new LoadingDialog(this, getString(R.string.loading));
		loadingDialog.show();
	}

	@Override
	public void hideProgress() {
		// Guards against hideProgress running before any dialog was shown.
		if(loadingDialog!=null) {
			loadingDialog.close();
		}
	}

	@Override
	protected void initView() {
		userInfoLinear=findViewById(R.id.userInfo_linear);
		BarUtils.addMarginTopEqualStatusBarHeight(userInfoLinear);
		BarUtils.setStatusBarColor(this,getResources().getColor(R.color.tabSelected),false);
		setMineHeadPicImg =(ImageView) findViewById(R.id.aheadPic_img);
		nickNameTv =(TextView) findViewById(R.id.nickName_tv);
		phoneTv =(TextView) findViewById(R.id.phone_tv);
		theMobileTv =(TextView) findViewById(R.id.theMobile_tv);
		theDescnameTv =(TextView) findViewById(R.id.theDescName_tv);
		addFriendBtn=(Button)findViewById(R.id.addFriend_btn);
		backBtn =findViewById(R.id.back_btn);
		setRemarkBtn=findViewById(R.id.setRemark_btn);
		deleteFriendBtn=findViewById(R.id.deleteFriend);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 8665 is handled, and an empty or missing verification sends nothing.
		if(resultCode==RESULT_OK) {
			switch (requestCode) {
				case 8665:
					verfication = data.getStringExtra("verfication");
					if (verfication != null&&verfication.length()>0) {
						HashMap<String, String> map = new HashMap<String, String>();
						String token = SPUtils.getInstance().getString("token");
						map.put("t", token);
						// The target id gets the suffix "@1", so id "abc" is sent as "abc@1".
						map.put("a", id + "@1");
						map.put("b", verfication);
						presenter.sendAddRequest(map);
					}
					break;
			}
		}
	}

	@Override
	public void onSearchSuccess(SearchFriendEntity searchFriendEntity) {
		//空实现
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing sticky events stops an old remark event being replayed into the next profile
		// screen.
		EventBus.getDefault().removeAllStickyEvents();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onReqSuccess(AddRequestEntity addRequestEntity) {
		// Code 0 stores a pending request row with status "3", using the id returned in d as
		// converted by NumberUtil.trans62ToInt; code -2 means already friends, and other codes
		// show nothing.
		if(addRequestEntity.getR()==0){
			ToastUtils.showLong(getString(R.string.sendsuccesswait));
			addNewFriendsEntityDao.insert(new AddNewFriendsEntity(null,id,
					SPUtils.getInstance().getString("ownId"),String.valueOf(NumberUtil.trans62ToInt(addRequestEntity.getD())),"3",nickName,headPicId,verfication));
			finish();
		}else if (addRequestEntity.getR()==-2){
			ToastUtils.showLong(getString(R.string.alreadyfriend));
		}
	}

	/**
	 * Being sticky, this also receives a remark event posted before this screen registered.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
	public void newRemark(SetRemarkSuccessEntity setRemarkSuccessEntity){
		theDescnameTv.setText(setRemarkSuccessEntity.nickName);
	}

	@Override
	public void onFailure(String message) {
		//空实现
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EventBus.getDefault().removeAllStickyEvents();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.setRemark_btn:
				//修改备注，修改备注姓名
				if(person!=null) {
					Intent intent = new Intent(this, SetRemarkActivity.class);
					startActivity(intent.putExtra("id",id).putExtra("remark", remark).putExtra("person",person));
					break;
				} else{
					ToastUtils.showLong(getString(R.string.othernotyoufriend));
				}
				break;
			case R.id.deleteFriend:
				commonDialog=new  CommonDialog(this);
				commonDialog.setTitle(getString(R.string.tips));
				commonDialog.setEnsure(getString(R.string.ensure));
				commonDialog.setContent(getString(R.string.issuredelfriend));
				commonDialog.setOnEnsureClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(commonDialog!=null){
							commonDialog.dismiss();
						}
						showProgressBar();
						HashMap<String, String> params = new HashMap<>();
						params.put("t",SPUtils.getInstance().getString("token"));
						params.put("i", id);
						// Deletion bypasses the presenter; the request runs on the io scheduler
						// and results are handled on the main thread.
						RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL ,NetService.class).deleteFriend(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseEntity>() {
							@Override
							public void accept(ResponseEntity responseEntity) throws Exception {
								hideProgress();
								// On "0" the whole cached contacts table is cleared, not just this
								// friend, then the first conversation with this user is deleted
								// and 3668 is returned. If no conversation exists the screen stays
								// open.
								if(responseEntity.r.equals("0")){
									ConversationEntityDao conversationEntityDao=MyApplication.getDaoInstant().getConversationEntityDao();
									MyApplication.getDaoInstant().getContactsListEntityDao().deleteAll();
									List<ConversationEntity> conversationEntityList = conversationEntityDao.queryBuilder()
											.where(ConversationEntityDao.Properties.MineId.eq(SPUtils.getInstance().getString("ownId")))
											.where(ConversationEntityDao.Properties.OtherId.eq(id))
											.list();
									if(conversationEntityList.size()>0) {
										conversationEntityDao.delete(conversationEntityList.get(0));
										setResult(3668);
										finish();
									}
								}else if(responseEntity.r.equals("-1")){
									if(responseEntity.m!=null){
										ToastUtils.showLong(getString(R.string.customercantdel));
										return;
									}
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable throwable) throws Exception {
								// Errors only close the progress dialog, with no message shown.
								hideProgress();
							}
						});
					}
				});
				commonDialog.show();
				break;
		}
	}
}
