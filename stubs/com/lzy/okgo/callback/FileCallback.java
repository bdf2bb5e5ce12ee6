// Stand-in for OkGo 2.x (com.lzy.okgo.callback.FileCallback, not served): saves the answer to a file, reporting progress.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Response;

public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        final long total = response.body().contentLength();
        long sum = 0;
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
                sum += len;
                final long current = sum;
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        // networkSpeed is always 0 here, and progress is posted after every buffer
                        // read; OkGo's FileCallback reports a measured speed.
                        downloadProgress(current, total, total > 0 ? current * 1f / total : 0f, 0);
                    }
                });
            }
            out.flush();
        } finally {
            out.close();
            response.close();
        }
        return file;
    }
}
