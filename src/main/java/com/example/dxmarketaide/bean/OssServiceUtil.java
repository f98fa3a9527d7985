/*
 * Uploads a local file to an OSS bucket under the "audio/" prefix with STS token credentials and
 * returns the stored object name. The constructor stores endpoint, bucket and credentials and
 * builds the shared OSS client at once, so one instance reuses one client for its uploads. upFile
 * passes to UploadFile when the client exists, and UploadFile gives the file a random name,
 * attaches metadata and calls the SDK's blocking putObject. Failures are logged, shown in a toast,
 * copied to the clipboard and signalled by an empty string.
 */
package com.example.dxmarketaide.bean;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.dxmarketaide.custom.FormatUtil;
import com.example.dxmarketaide.custom.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class OssServiceUtil {

    /**
     * Receives a null list only on upFile's init-error path; successful uploads do not call it.
     */
    private picResultCallback callback;
    /**
     * Built by init; upFile checks it for null before choosing how to upload.
     */
    private OSS oss;
    /**
     * Used for the client, toasts and the clipboard service, so it must stay valid while uploads
     * run.
     */
    private Context mContext;
    String endpoint;
    String bucketname;
    String accessKeyId;
    String accessKeySecret;
    String securityToken;

    /**
     * All six values are stored before init runs because init reads the fields, not the
     * parameters.
     */
    public OssServiceUtil(Context mContext, String endpoint, String bucketname, String accessKeyId, String accessKeySecret, String securityToken) {
        this.mContext = mContext;
        this.endpoint = endpoint;
        this.bucketname = bucketname;
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        init();
    }


    private void init() {
        init(null);
    }

    /**
     * Builds the credential provider from the stored key, secret and token, then assigns a new
     * client to oss, replacing any earlier one.
     */
    private void init(final InitCallback cb) {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId,
                accessKeySecret, securityToken);

        //该配置类如果不设置，会有默认配置，具体可看该类
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are in milliseconds, so 15 * 1000 is 15 seconds.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(8); // 最大并发请求数
        // Two retries means a failing request can be tried up to three times in all.
        conf.setMaxErrorRetry(2); // 失败后最大重试次数

        //创建OSSClient实例
        oss = new OSSClient(mContext, endpoint, credentialProvider, conf);
    }

    public void setResultCallBack(picResultCallback resultCallBack) {
        this.callback = resultCallBack;
    }

    /**
     * Returns UploadFile's result when the client exists; otherwise it asks init to rebuild the
     * client and returns an empty string at once, so no name comes back on that path.
     */
    public String upFile(final File file) {
        if (oss == null) {
            init(new InitCallback() {
                @Override
                public void success() {
                    UploadFile(file);
                }

                @Override
                public void error() {
                    // Reports failure through the callback with a null list, so implementations
                    // must accept null.
                    ToastUtil.showToast(mContext, "上传失败");
                    if (callback != null) {
                        callback.getPicData(null);
                    }
                }
            });
            return "";
        } else {
            return UploadFile(file);
        }
    }

    //上传文件
    public String UploadFile(File file) {

        // A null file gives the same empty string as a failed upload, so callers cannot tell the
        // two apart.
        if (file == null) {
            return "";
        }
        final String path = file.getPath();
        StringBuffer buffer = new StringBuffer(file.getName());
        // Keeps only the last extension with its dot: for "voice.v2.amr", deleting from 0 up to
        // the last dot leaves ".amr"; a name with no dot gives an empty suffix.
        if (buffer.indexOf(".") >= 0)
            buffer.delete(0, buffer.lastIndexOf("."));
        else
            buffer.setLength(0);

        // This name, without the "audio/" key prefix added below, is what success returns, so
        // callers must add the prefix back to address the object.
        final String picName = FormatUtil.createRandom(false, 20) + buffer;  //随机生成文件名，保留原扩展名

        //上传文件路径及信息
        PutObjectRequest put = new PutObjectRequest(bucketname, "audio/" + picName, path);

        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("application/octet-stream"); // 设置content-type
        try {
            // If reading the file for the MD5 fails, the exception is only printed and the upload
            // goes ahead without a Content-MD5 value.
            metadata.setContentMD5(BinaryUtil.calculateBase64Md5(path)); // 校验MD5
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A private ACL means the object cannot be read anonymously; reading it needs signed
        // access.
        metadata.setHeader("x-oss-object-acl", "private"); // 设置上传文件的共享权限
        metadata.setHeader("x-oss-storage-class", "Standard"); // 设置上传文件的存储类型
        put.setMetadata(metadata);
        //下面是同步上传
        try {
            // putObject blocks until the upload ends, so this method must run off Android's main
            // thread.
            PutObjectResult putResult = oss.putObject(put);
            Log.d("PutObject", "UploadSuccess");
            Log.d("ETag", putResult.getETag());
            Log.d("RequestId", putResult.getRequestId());
            return picName;
        } catch (ClientException e) {
            // ClientException covers client-side failures such as a lost connection; the error
            // text goes to the clipboard and a toast says it was copied.
            e.printStackTrace();
            //把异常报错复制到剪贴板
            ClipboardManager cmb3 = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb3.setPrimaryClip(ClipData.newPlainText("Label", e.toString() + "   " + e.getMessage()));
            ToastUtil.showToast(mContext, "已复制到剪贴板");
        } catch (ServiceException e) {
            // ServiceException means the server answered with an error; its request id, code, host
            // id and raw body are logged before the same clipboard report.
            Log.e("RequestId", e.getRequestId());
            Log.e("ErrorCode", e.getErrorCode());
            Log.e("HostId", e.getHostId());
            Log.e("RawMessage", e.getRawMessage());

            ClipboardManager cmb3 = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb3.setPrimaryClip(ClipData.newPlainText("Label", e.toString() + "   " + e.getMessage()));
            ToastUtil.showToast(mContext, "已复制到剪贴板");
        }
        // Both failure branches fall through to here, so an empty string means the upload did not
        // complete.
        return "";
    }


    /**
     * Hands a list of strings back to the caller; the only call in this class passes null.
     */
    public interface picResultCallback {
        void getPicData(List<String> newLS);
    }

    /**
     * Outcome hook for init, where success leads to UploadFile and error to the toast and null
     * callback in upFile.
     */
    private interface InitCallback {
        void success();

        void error();
    }

}
