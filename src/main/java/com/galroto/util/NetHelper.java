/*
 * Wraps one shared static OkHttpClient for blocking HTTP calls (string GETs and multipart POSTs of
 * form fields and images), and adds image loading through java.net.URL and a connectivity check.
 * The GET and POST methods first ask Checker.checkNetWork when a Handler is given. They then build
 * a Request, execute it on the calling thread and return the body text, or an empty string on a
 * guard, failure or non-2xx reply. Failures are reported to the optional Handler as RetStatus
 * codes. Each POST passes every file to BmpHelper.compressImageFromFile, uploads the file at the
 * returned path and deletes those returned paths afterwards.
 */
package com.galroto.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.util.Pair;
import android.util.Log;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.galroto.regist.Checker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description 网络工具类
 */
public class NetHelper {
    /**
     * init uses this in milliseconds for the connect, read and write timeouts, so 30000 means 30
     * seconds each.
     */
    private final static int TIME_OUT = 30000;
    /**
     * Created at class load with the library's default timeouts; the 30-second limits apply only
     * after init has run.
     */
    private static OkHttpClient client = new OkHttpClient();

    /**
     * Rebuilds the client if it was nulled, then sets the three timeouts on the shared instance,
     * so they affect every later call made by the methods here.
     */
    public static void init() {
        if (client == null) {
            client = new OkHttpClient();
        }
        client.setConnectTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        client.setReadTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(TIME_OUT, TimeUnit.MILLISECONDS);
    }

    public static OkHttpClient getOKHttpClient() {
        return client;
    }

    /**
     * Delegates with "utf-8" as the encoding argument.
     */
    public static String httpStringGet(Handler handler, Context c, String
            url) {
        return httpStringGet(handler, c, url, "utf-8");
    }
    /**
     * Fetches imageUrl through URL.getContent on the calling thread and decodes the stream into a
     * Drawable; returns null when the URL is malformed or the fetch fails, and closes the stream
     * whenever it was opened.
     */
    public static Drawable loadImage(String imageUrl){
        URL m;
        InputStream i = null;
        Drawable d = null;
        try {
            m = new URL(imageUrl);
            i = (InputStream) m.getContent();

            d = Drawable.createFromStream(i, "test");
        } catch (MalformedURLException e) {
            Log.e("exception", e.getMessage());
        } catch (IOException e) {
            Log.e("exception", e.getMessage());
        } finally {
            if (i != null) {
                try {
                    i.close();
                } catch (IOException e) {
                    Log.e("exception", e.getMessage());
                }
            }
        }
        return d;
    }
    /**
     * Returns "" without sending anything when the network check fails; otherwise it blocks until
     * the reply arrives.
     */
    public static String httpStringGet(Handler handler, Context c, String
            url, String enc) {
        String result = "";
        //当handler不为空时，检查一下网络是否是好的
        if (handler != null) {
            if (!Checker.checkNetWork(handler, c))
                return result;
        }
        try {
            Request request = new Request.Builder().url(url)
                    .build();
            Call call = client.newCall(request);
            // execute blocks the calling thread, so this method must run off the Android main
            // thread.
            Response response = call.execute();

            if (response.isSuccessful()) {
                // string() reads the whole body into memory and closes it.
                result = response.body().string();
            } else {
                //err
                response.body().close();
                // A non-2xx reply and a thrown Exception both send NOT_CODE200, so the handler
                // cannot tell them apart; in both cases result stays "".
                if (handler != null) {
                    handler.sendEmptyMessage(RetStatus.NOT_CODE200);
                }
            }
        } catch (Exception e) {
            if (handler != null) {
                handler.sendEmptyMessage(RetStatus.NOT_CODE200);
            }

        } catch (Throwable e) {

        }

        return result;
    }

    /**
     * Returns true only when the ConnectivityManager reports an active network that is connected;
     * a null NetworkInfo counts as offline.
     */
    public static boolean checkNetWorkStatus(Context context) {
        boolean netstatus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        NetworkInfo netinfo = cwjManager.getActiveNetworkInfo();
        if (netinfo != null && netinfo.isConnected()) {
            netstatus = true;
            Log.i("NetStatus", "The net was connected");
        } else {
            netstatus = false;
            Log.i("NetStatus", "The net was bad!");
        }
        return netstatus;
    }

    /**
     * Sends params and files together as one multipart form. Guards return "" when both lists are
     * null, when the URL is null or empty, or when neither list has entries; one empty list next
     * to a non-empty one still posts.
     */
    public static String httpStringPost(Handler handler, Context c, String strUrl,
                                        List<Pair<String, String>> params,
                                        ArrayList<File> files, boolean bOneFile) {

        String result = "";

        //当handler不为空时，检查一下网络是否是好的
        if (handler != null) {
            if (!Checker.checkNetWork(handler, c))
                return result;
        }


        if ((null == params && null == files)) {
            return result;
        }
        if ((strUrl == null) || (strUrl.equals(""))) {
            return result;
        }
        if ((params == null || params.size() == 0) && (files == null || files.size() == 0)) {
            return result;
        }
        // Holds the paths returned by the compressor so the finally block can delete them whether
        // or not the upload succeeds.
        ArrayList<String> fileCompressList = new ArrayList<String>();
        try {
            MultipartBuilder mulbuilder = new MultipartBuilder().type(MultipartBuilder.FORM);

            if (files != null) {
                String strKey = "files";
                // Every file part gets the field name "file" when bOneFile is set, else "files";
                // for example, two images with bOneFile false become two parts both named "files".
                if (bOneFile) {
                    strKey = "file";
                }

                for (File file : files) {
                    String bmpCompress = BmpHelper.compressImageFromFile(file.getPath());
                    File fileCompress = new File(bmpCompress);
                    RequestBody fileBody = RequestBody.create(null, fileCompress);
                    // The part's filename is the original path, while its bytes come from the
                    // compressed file; the null media type leaves the part without a Content-Type
                    // header.
                    mulbuilder.addFormDataPart(strKey, file.getPath(), fileBody);
                    fileCompressList.add(bmpCompress);
                }

            }

            if (params != null) {
                // Text fields come after all file parts in the body, in list order.
                for (Pair<String, String> value : params) {
                    mulbuilder.addFormDataPart(value.first, value.second);
                }
            }


            Request request = new Request.Builder().url(strUrl)
                    .post(mulbuilder.build())
                    .build();
            Call call = client.newCall(request);
            Response response = call.execute();

            if (response.isSuccessful()) {
                result = response.body().string();
            } else {
                //err
                response.body().close();
                // Only HTTP 413 is reported, as PIC_TOO_LARGE; any other failure code returns ""
                // with no message.
                if (response.code() == 413) {
                    if (handler != null) {
                        handler.sendEmptyMessage(RetStatus.PIC_TOO_LARGE);
                    }

                }
            }
        } catch (UnsupportedEncodingException e) {
            // UnsupportedEncodingException is an IOException subclass, so it has to be caught
            // first. Both give "", and other exceptions propagate once the finally block has run.
            e.printStackTrace();
            result = "";
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        } finally {
            for (String path : fileCompressList) {
                File file2Del = new File(path);
                if (null != file2Del) {
                    file2Del.delete();
                }
            }
        }
        return result;
    }

    /**
     * @param handler
     * @param c
     * @param strUrl
     * @param files
     * @return
     * @Description 正文图片多张
     */
    public static String httpStringPost(Handler handler, Context c, String strUrl, ArrayList<File>
            files, String fileKey) {

        // Follows the same flow as the overload above but sends files only, all under the caller's
        // fileKey. Returns "" without sending when files is null or empty, or when the URL is null
        // or empty.
        String result = "";


        //当handler不为空时，检查一下网络是否是好的
        if (handler != null) {
            if (!Checker.checkNetWork(handler, c))
                return result;
        }
        if (null == files) {
            return result;
        }

        if ((strUrl == null) || (strUrl.equals(
                ""))) {
            return result;
        }
        if (files.size() == 0) {
            return result;
        }
        ArrayList<String> fileCompressList = new ArrayList<String>();
        try {
            MultipartBuilder mulbuilder = new MultipartBuilder().type(MultipartBuilder.FORM);

            if (files != null) {

                for (File file : files) {
                    //压缩图片
                    String bmpCompress = BmpHelper.compressImageFromFile(file.getPath());
                    File fileCompress = new File(bmpCompress);
                    RequestBody fileBody = RequestBody.create(null, fileCompress);
                    mulbuilder.addFormDataPart(fileKey, file.getPath(), fileBody);
                    fileCompressList.add(bmpCompress);
                }

            }
            Request request = new Request.Builder().url(strUrl)
                    .post(mulbuilder.build())
                    .build();
            Call call = client.newCall(request);
            Response response = call.execute();

            if (response.isSuccessful()) {
                result = response.body().string();
            } else {
                //err
                response.body().close();
                // As above, only a 413 reaches the handler, as PIC_TOO_LARGE.
                if (response.code() == 413) {
                    if (handler != null) {
                        handler.sendEmptyMessage(RetStatus.PIC_TOO_LARGE);
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            result = "";
        } catch (IOException e) {
            e.printStackTrace();
            result = "";
        } finally {
            // Deletes each path the compressor returned, on success and failure alike.
            for (String path : fileCompressList) {
                File file2Del = new File(path);
                if (null != file2Del) {
                    file2Del.delete();
                }
            }
        }


        return result;

    }


}
