package com.meituan.passport.tmpshot;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.meituan.passport.DefaultPassportConfig;
import com.meituan.passport.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTmpTest {
    @Test
    public void shot() throws Exception {
        DefaultPassportConfig.newBuilder().setBindEnabled(false).setSmsEnabled(false).setAccountEnabled(false).setPhoneEnabled(false);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(com.meituan.passport.R.id.passport_mobile_phone)).setText("13900000002");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        FileOutputStream out = new FileOutputStream("/tmp/passport_login.png");
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
