package cn.pelderix.meetoftuhao.recevier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import cn.pelderix.meetoftuhao.AppHost;
import cn.pelderix.meetoftuhao.AppTest;
import cn.pelderix.meetoftuhao.module.base.activity.LoadingActivity;
import cn.pelderix.meetoftuhao.module.message.activity.ChatTest;
import io.rong.imlib.IMServer;
import io.rong.message.TextMessage;

/** J49: an ad APK linked in a chat is downloaded, installed when the download finishes, and opened once added. */
public class ReceiverTest extends AppTest {
    @Test
    public void theLinkedApkIsDownloadedInstalledAndOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The chat must hold exactly one message, because the count check and row 0 below rely on
        // it.
        IMServer.getInstance().reset();
        AppHost.startedAs("laowang", "wang1234");
        // a friend sends a link in a chat; he taps it there
        IMServer.getInstance().sendMessage("100002", "100001", TextMessage.obtain("新版本 " + AppHost.server.getUrl() + "/ad/game.apk"));
        Activity chat = ChatTest.openChat("100002", "小雨");
        assertTrue(AppHost.runUntil(() -> ChatTest.conversation(chat).getMessageAdapter().getCount() == 1, 5000));
        // The message text is the first child of row 0.
        TextView row = (TextView) ((ViewGroup) ChatTest.conversation(chat).getMessageAdapter().getView(0, null, null)).getChildAt(0);
        Spanned text = (Spanned) row.getText();
        // Clicking the first clickable span acts as tapping the link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(row);
        assertEquals("应用开始下载...", ShadowToast.getTextOfLatestToast());

        // the download manager finishes: the file is an APK (this build's own resource APK stands in for the ad's)
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Its id is 0, the same id the completion broadcast below carries; any other id would
        // match no request.
        DownloadManager.Request request = shadowOf(downloads).getRequest(0); // the first download
        assertEquals(AppHost.server.getUrl() + "/ad/game.apk", shadowOf(request).getUri().toString());
        File apk = new File(shadowOf(request).getDestination().getPath());
        // The destination folder may not exist yet, and the copy needs it.
        apk.getParentFile().mkdirs();
        Files.copy(Paths.get("target", "resources.ap_"), apk.toPath());
        // Marked successful before the broadcast, so the receiver finds a finished download when
        // it queries.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Sent only to this app's package, as the system sends download completions.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName())
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // Lets the receiver handle the broadcast before the started activity is read.
        AppHost.runUntil(() -> true, 0);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());

        // the system reports the package added (delivered by hand: this host does not match the filter's package scheme); it is opened once
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + app.getPackageName()));
        new Receiver().onReceive(app, added);
        assertEquals(LoadingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second package-added event starts nothing, because the added app is opened only once.
        new Receiver().onReceive(app, added);
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
    }
}
