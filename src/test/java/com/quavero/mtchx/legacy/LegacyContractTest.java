/*
 * Opens LookContractActivity for an order number and checks both outcomes of its contract download
 * from the RentalServer. A known order yields a PDF loaded into the PDFView. An unknown one leaves
 * the view with no pages and shows the server's message as a toast. Both tests poll, since the
 * download and the loading finish after setup returns.
 */
package com.quavero.mtchx.legacy;

import android.content.Intent;

import com.github.barteksc.pdfviewer.PDFView;
import com.quavero.mtchx.R;
import com.quavero.mtchx.activity.LookContractActivity;
import com.quavero.mtchx.stub.RentalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Looking at an order's rental contract on the older screen: its PDF is fetched from the stand-in and opened. */
@RunWith(RobolectricTestRunner.class)
public class LegacyContractTest {
    private RentalServer server;

    @Before
    public void setUp() throws Exception {
        server = LegacyTestSupport.startServer();
        LegacyTestSupport.loginAs(server, "13800000001");
    }

    @After
    public void tearDown() {
        LegacyTestSupport.stopServer(server);
    }

    @Test
    public void contractOfTheOrderIsDownloadedAndOpened() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookContractActivity.class).putExtra("orderNo", "H20261101001");
        LookContractActivity activity = Robolectric.buildActivity(LookContractActivity.class, intent).setup().get();
        final PDFView pdf = (PDFView) activity.findViewById(R.id.pdfView);
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                // One page loaded is the sign that the order's contract was fetched and opened.
                return pdf.getPageCount() == 1;
            }
        });
    }

    @Test
    public void anOrderThatDoesNotExistIsRefusedWithTheServersMessage() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookContractActivity.class).putExtra("orderNo", "HBAR-7781");
        LookContractActivity activity = Robolectric.buildActivity(LookContractActivity.class, intent).setup().get();
        LegacyTestSupport.waitFor(new LegacyTestSupport.Condition() {
            public boolean met() {
                // Waits for the server's own message, "订单不存在", rather than a message built into
                // the app.
                return "订单不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Zero pages shows that nothing was loaded for the refused order.
        assertEquals(0, ((PDFView) activity.findViewById(R.id.pdfView)).getPageCount());
    }
}
