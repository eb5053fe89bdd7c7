package test.library;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.core.content.res.FontResourcesParserCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import org.robolectric.RuntimeEnvironment;

import app.lorvovel.util.AppUtils;
import com.lorvovel.pro.R;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsFontsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final Resources res = ctx.getResources();

    @Test
    public void parsesBothFontFamilyForms() throws Exception {
        FontResourcesParserCompat.ProviderResourceEntry provider = (FontResourcesParserCompat.ProviderResourceEntry)
                AppUtils.parseFontFamily(res.getXml(R.xml.font_family_provider), res);
        assertEquals("com.lorvovel.fonts", provider.getRequest().getProviderAuthority());
        assertEquals("Roboto", provider.getRequest().getQuery());
        assertEquals(700, provider.getTimeout());
        assertEquals(1, provider.getRequest().getCertificates().size());

        FontResourcesParserCompat.FontFileResourceEntry font = ((FontResourcesParserCompat.FontFamilyFilesResourceEntry)
                AppUtils.parseFontFamily(res.getXml(R.xml.font_family_files), res)).getEntries()[0];
        assertEquals(700, font.getWeight());
        assertTrue(font.isItalic());
        assertEquals(R.drawable.app_icon, font.getResourceId());
        // not a font family at all
        assertThrows(XmlPullParserException.class, () -> AppUtils.parseFontFamily(res.getXml(R.xml.file_paths), res));
    }

    @Test
    public void loadsCertificatesAndFontsFromProvider() throws Exception {
        assertTrue(AppUtils.loadCertificates(res, 0).isEmpty());
        List<List<byte[]>> nested = AppUtils.loadCertificates(res, R.array.font_family_certs);
        assertArrayEquals(new byte[]{1, 2}, nested.get(0).get(0));
        assertEquals(nested.size(), AppUtils.loadCertificates(res, R.array.font_family_certs_dev).size());
        List<List<byte[]>> sig = Collections.singletonList(Collections.singletonList(new byte[]{1, 2}));
        assertThrows(PackageManager.NameNotFoundException.class,
                () -> AppUtils.fetchFontFromProvider(ctx, new FontRequest("docs", "com.fonts", "q", sig)));

        ProviderInfo info = new ProviderInfo();
        info.authority = "docs";
        info.packageName = info.name = "com.fonts";
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.fonts";
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = "com.fonts";
        pkg.providers = new ProviderInfo[]{info};
        pkg.signatures = new Signature[]{new Signature(new byte[]{1, 2})};
        shadowOf(ctx.getPackageManager()).installPackage(pkg);
        Robolectric.setupContentProvider(AppUtilsFilesTest.FakeProvider.class, "docs");

        FontsContractCompat.FontFamilyResult ok = AppUtils.fetchFontFromProvider(ctx, new FontRequest("docs", "com.fonts", "q", R.array.font_family_certs));
        assertEquals(0, ok.getStatusCode());
        assertEquals(1, ok.getFonts().length);
        assertEquals(500, ok.getFonts()[0].getWeight());
        assertEquals("content://docs/file/6", ok.getFonts()[0].getUri().toString());
        List<List<byte[]>> wrong = Collections.singletonList(Collections.singletonList(new byte[]{9}));
        assertEquals(1, AppUtils.fetchFontFromProvider(ctx, new FontRequest("docs", "com.fonts", "q", wrong)).getStatusCode());
    }

    @Test
    public void readsOptionalAttributes() {
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "#ff0000").addAttribute(android.R.attr.alpha, "0.5")
                .addAttribute(android.R.attr.maxLines, "3").build();
        XmlPullParser parser = (XmlPullParser) set;
        int[] attrs = {android.R.attr.textColor, android.R.attr.alpha, android.R.attr.maxLines, android.R.attr.minLines};
        TypedArray a = AppUtils.obtainAttributes(res, ctx.getTheme(), set, attrs);
        assertTrue(AppUtils.hasAttribute(parser, "alpha"));
        assertEquals(Color.RED, AppUtils.getComplexColor(a, parser, null, "textColor", 0).color);
        assertEquals(0, AppUtils.getComplexColor(a, parser, null, "tint", 3).color);
        assertEquals(0.5f, AppUtils.getOptionalFloat(a, parser, "alpha", 1, 1f), 0);
        assertEquals(3, AppUtils.getOptionalInt(a, parser, "maxLines", 2, 9));
        assertEquals(9, AppUtils.getOptionalInt(a, parser, "minLines", 3, 9));
        a.recycle();
        assertNotNull(AppUtils.obtainAttributes(res, null, set, attrs));
    }

    @Test
    public void missingFontReachesCallbackAsNull() throws Exception {
        Typeface[] got = {Typeface.DEFAULT};
        AppUtils.createFontCallbackLoader(0, t -> got[0] = t).start(ctx);
        for (int i = 0; i < 100 && got[0] == Typeface.DEFAULT; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNull(got[0]);
    }
}
