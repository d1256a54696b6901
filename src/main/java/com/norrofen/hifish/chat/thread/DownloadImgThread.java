/*
 * Fetches the thumbnail for one message, whose id is a base-62 string, on RxJava's single
 * scheduler. The file name comes from the Content-Disposition header. The bytes are saved under a
 * timestamped name in the Hi-Fish_img folder on external storage. Its path is stored as speakPath
 * on the first chat row with the decoded numeric id. Listeners get it as an EventBus string
 * "msgId##path". A response without that header is ignored, and failures are only logged.
 */
package com.norrofen.hifish.chat.thread;

import android.os.Environment;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.norrofen.hifish.app.MyApplication;
import com.norrofen.hifish.base.constants.Constants;
import com.norrofen.hifish.base.service.NetService;
import com.norrofen.hifish.base.utils.NumberUtil;
import com.norrofen.hifish.contacts.entity.ChatEntity;
import com.norrofen.hifish.db.ChatEntityDao;
import com.hao.base.net.RetrofitUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class DownloadImgThread implements Runnable {
    /**
     * fileName is overwritten by each response; only its extension is used for the saved file.
     */
    private String msgId, fileName;
    private String Tag = "DownloadImgThread";

    public DownloadImgThread(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public void run() {
        downloadImg();
    }

    public void downloadImg() {
        LogUtils.e("开始下载缩略图");
        String token = SPUtils.getInstance().getString("token");
        // Both the request and the handling run on Schedulers.single(), so thumbnail downloads
        // from different instances run one after another.
        RetrofitUtils.getInstanse().createApi(Constants.BASE_RELEASE_URL, NetService.class)
                .getThumbnail(token, msgId)
                .subscribeOn(Schedulers.single())
                .observeOn(Schedulers.single())
                .subscribe(new Consumer<Response<ResponseBody>>() {
                    @Override
                    public void accept(Response<ResponseBody> response) throws Exception {
                        String disposition = response.headers().get("Content-Disposition");
                        if (disposition != null && disposition.length() > 0) {
                            // Example: header `attachment; filename="a.jpg"` gives `
                            // filename="a.jpg"` after the first split and `"a.jpg"` after the
                            // second. A header without ";" or "=" throws and goes to the error
                            // consumer.
                            String[] split1 = disposition.split(";");
                            fileName = split1[1].split("=")[1];
                            LogUtils.e(fileName);
                            byte[] bytes = response.body().bytes();
                            LogUtils.e(bytes);
                            String path = Environment.getExternalStorageDirectory() + "/Hi-Fish_img";
                            File file = new File(path);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // Keeps only the extension, with quotes removed and trimmed, e.g.
                            // ".../Hi-Fish_img/<millis>.jpg", so two downloads never clash by name
                            // unless they start in the same millisecond.
                            path = path + "/" + System.currentTimeMillis() + "." + fileName.substring(fileName.lastIndexOf('.') + 1).replace("\"", "").trim();
                            LogUtils.e(path);
                            File file1 = new File(path);
                            FileOutputStream fileOutputStream = new FileOutputStream(file1);
                            try {
                                fileOutputStream.write(bytes, 0, bytes.length);
                                fileOutputStream.flush();
                            } finally {
                                fileOutputStream.close();
                            }
                            ChatEntityDao chatEntityDao = MyApplication.getDaoInstant().getChatEntityDao();
                            // Message ids are stored as numbers, so the base-62 id is converted
                            // first; only the first matching row is updated.
                            List<ChatEntity> chatEntities = chatEntityDao.queryBuilder()
                                    .where(ChatEntityDao.Properties.MessageId.eq(NumberUtil.trans62ToInt(msgId))).list();
                            if (chatEntities.size() > 0) {
                                ChatEntity chatEntity = chatEntities.get(0);
                                chatEntity.setSpeakPath(path);
                                chatEntityDao.update(chatEntity);
                            }
                            //这里msgId返回是输入的62进制数
                            EventBus.getDefault().post(msgId + "##" + path);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors and exceptions thrown by the success consumer both end
                        // here and are only logged.
                        String str = "=====>消息id为：" + msgId + "的图片加载缩略图失败，=====>错误信息为:" + throwable.toString();
                        LogUtils.e(str);
                    }
                });
    }
}
