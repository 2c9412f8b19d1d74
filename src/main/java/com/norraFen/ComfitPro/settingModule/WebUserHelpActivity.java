/*
 * Shows a help PDF for the connected device. It fetches the instruction list from the server and
 * picks the entry whose name is the device name plus a locale suffix, falling back to an English
 * entry. It then downloads that PDF to external storage and opens it in the PDFView. Control moves
 * between threads: the list result and the PDF load run on the UI thread, the download runs on the
 * OkHttp callback thread and then a worker thread, and the handler brings it back to the UI
 * thread. The filePath field carries the saved file's location from the download step to the
 * handler.
 */
package com.norraFen.ComfitPro.settingModule;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.bleModule.entity.DeviceFunctionAndInfo;
import com.norraFen.ComfitPro.bleModule.helper.DevFunctionInfoHelper;
import com.norraFen.ComfitPro.netModule.NetManager;
import com.norraFen.ComfitPro.netModule.entity.WebHelpInstructionEntity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import npLog.nopointer.core.NpLog;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import ixnebex.runchinaup.util.log.LogUtil;

import welvedex.runchinaup.core.ycimpl.data.YCRespListData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

public class WebUserHelpActivity extends TitleActivity implements OnPageChangeListener, OnLoadCompleteListener,
        OnPageErrorListener {
    @Override
    public int loadLayout() {
        return R.layout.activity_pdf;
    }

    @BindView(R.id.pdfView)
    PDFView pdfView;

    @Override
    public void initView() {
        super.initView();

        titleBar.setTitle(R.string.user_help);
        // The loading dialog opened by loadNetData stays up until loadComplete, a failure path or
        // onDestroy dismisses it.
        loadNetData();
        getLanguageName();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void loadComplete(int nbPages) {
        // PDFView calls this through the onLoad listener set in the handler; nbPages is the
        // document's page count.
        LogUtil.e("===loadComplete===>" + nbPages);

        // Posted to the UI thread so the dialog and view settings are always changed there,
        // whatever thread the viewer reports from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                pdfView.enableAnnotationRendering(true);
                pdfView.enableRenderDuringScale(true);
                pdfView.setFitsSystemWindows(true);
                pdfView.fitToWidth(nbPages);
            }
        });
    }

    @Override
    public void onPageError(int page, Throwable t) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog in case the activity ends while the list request or the download is
        // still running.
        dismissLoadingDialog();
    }

    void loadNetData() {
        showLoadingDialog("");
        // Only onSuccess is overridden. A null response, null list or empty list just closes the
        // dialog; a non-empty list goes to filterData on the UI thread.
        NetManager.getNetManager().instructionsList(new YCResponseListener<YCRespListData<WebHelpInstructionEntity>>() {
            @Override
            public void onSuccess(final YCRespListData<WebHelpInstructionEntity> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.getData() != null && data.getData().size() > 0) {
                            filterData(data.getData());
                        } else {
                            dismissLoadingDialog();
                        }
                    }
                });


            }
        });
    }

    /**
     * Holds the matches from the latest filterData call; it is cleared at the start of each call
     * and only its first element is used.
     */
    private List<WebHelpInstructionEntity> webHelpInstructionEntities = new ArrayList<>();

    //筛选
    private void filterData(List<WebHelpInstructionEntity> list) {
        webHelpInstructionEntities.clear();
        DeviceFunctionAndInfo deviceFunctionAndInfo
                = DevFunctionInfoHelper.getInstance().getDeviceFunctionAndInfo();
        // Without device info there is no name to match against, so the method returns here.
        if (deviceFunctionAndInfo == null) {
            return;
        }
        String devName = deviceFunctionAndInfo.getDeviceName();
        String devLanguage = devName + getLanguageName();//筛选设备名 + 语言

        for (WebHelpInstructionEntity entity : list) {
            if (entity.getName().equalsIgnoreCase(devLanguage)) {
                webHelpInstructionEntities.add(entity);
            }
        }
        if (webHelpInstructionEntities == null || webHelpInstructionEntities.size() < 1) {
            for (WebHelpInstructionEntity entity : list) {
                if (entity.getName().contains(devName) && entity.getName().contains("___en")) {
                    webHelpInstructionEntities.add(entity);//获取英语版本
                }
            }
        }

        //展示
        if (webHelpInstructionEntities == null || webHelpInstructionEntities.size() <= 0) {
            return;
        }

        // When several entries match, the first one in server order wins.
        final WebHelpInstructionEntity webHelpInstructionEntity = webHelpInstructionEntities.get(0);
        final String url = webHelpInstructionEntity.getUrl() + "&isDownload=true";


        NpLog.eAndSave("语言帮助:" + url);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // OkHttp calls these methods on its own background thread, so UI work is posted
                // back with runOnUiThread.
                Callback callback = new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body stream is handed to downPdfFile unread; every path in that
                        // method either reads it or closes it.
                        InputStream inputStream = response.body().byteStream();
                        downPdfFile(webHelpInstructionEntity.getName(), inputStream);
                    }
                };
                NetManager.getNetManager().originalGet(url, callback);
            }
        });
    }

    /**
     * Turns Locale.getDefault().toString() into the suffix used in entry names, e.g. "zh_CN" →
     * "___zh-Hans", "zh_TW" → "___zh-Hant", "fr_FR" → "___fr". A locale with no listed prefix, or
     * one with no country part such as plain "en", matches no branch and yields "___" alone.
     */
    public String getLanguageName() {
        String language = Locale.getDefault().toString();

        LogUtil.e("===语言:" + Locale.getDefault().toString());

        String n = "";
        if (language.startsWith("zh_")) {
            if (language.contains("zh_CN")) {
                n = "zh-Hans";
            } else {
                n = "zh-Hant";
            }
        } else if (language.startsWith("en_")) {
            n = "en";
        } else if (language.startsWith("ja_")) {
            n = "ja";
        } else if (language.startsWith("de_")) {
            n = "de";
        } else if (language.startsWith("es_")) {
            n = "es";
        } else if (language.startsWith("fr_")) {
            n = "fr";
        } else if (language.startsWith("it_")) {
            n = "it";
        } else if (language.startsWith("pl_")) {
            n = "pl";
        } else if (language.startsWith("pt_")) {
            n = "pt";
        } else if (language.startsWith("ru_")) {
            n = "ru";
        } else if (language.startsWith("tr_") || language.startsWith("tl_")) {
            n = "tr";//土耳其
        }
        return "___" + n;
    }

    /**
     * Path of the PDF chosen by the latest downPdfFile call; it is set before the handler message
     * is sent and read by the handler.
     */
    private String filePath = null;

    //下载文件
    private void downPdfFile(final String fileName, final InputStream inputStream) {
        File baseDir = Environment.getExternalStorageDirectory();
        // For an entry named "X___en" the target is X___en.pdf directly in the external storage
        // root.
        String targetPath = baseDir.getPath() + "/" + fileName + ".pdf";
        final File file = new File(targetPath);
        // The canonical-path check stops an entry name containing ".." or separators from writing
        // outside the storage root. The stream is closed here because nothing will read it.
        if (!isInsideDir(baseDir, file)) {
            closeQuietly(inputStream);
            return;
        }
        filePath = targetPath;
        // A file of more than 100 bytes already on disk is reused as it is: the download stream is
        // dropped and the handler opens the existing file.
        if (file.exists() && file.length() > 100) {
            closeQuietly(inputStream);
            handler.sendEmptyMessage(0);
            return;
        }
        // Copying runs on a new thread so the calling OkHttp thread returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int totalLen = 0;
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(file);
                    // Reads in chunks of 921,600 bytes (1024 × 900); totalLen only feeds the log
                    // line.
                    byte[] bf = new byte[1024 * 900];
                    int len;
                    while ((len = inputStream.read(bf)) != -1) {
                        fos.write(bf, 0, len);
                        totalLen = totalLen + len;
                    }
                    LogUtil.e("totalLen===>" + totalLen);
                    fos.flush();
                    handler.sendEmptyMessage(0);
                } catch (Exception e) {
                    LogUtil.e("downPdfFile error===>" + e);
                    closeQuietly(fos);
                    // The partial file is deleted so a later attempt cannot find it and reuse it
                    // under the 100-byte rule.
                    file.delete();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                        }
                    });
                } finally {
                    // Runs on both the success and error paths. closeQuietly ignores null and
                    // errors, so closing fos again after the catch does no harm.
                    closeQuietly(fos);
                    closeQuietly(inputStream);
                }
            }
        }).start();
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the comparison. A trailing
     * separator is added so that base "/storage/0" does not accept "/storage/01/a.pdf". Any
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Ignores null and swallows IOException from close, so callers can use it inside catch and
     * finally blocks.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
        }
    }

    /**
     * Built with the no-argument constructor while the activity object is created, so it runs on
     * the main thread's Looper. Any message, whatever its content, loads filePath into the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoadingDialog();
            File file = new File(filePath);
            PDFView.Configurator configurator =
                    pdfView.fromFile(file);
            configurator.enableAnnotationRendering(true);
            // Passing the activity as load listener routes completion to loadComplete, which fits
            // the pages to the view's width.
            configurator.onLoad(WebUserHelpActivity.this).defaultPage(0).load();
        }
    };
}
