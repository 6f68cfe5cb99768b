/*
 * Checks under Robolectric that the app's manifest declares the JPUSH_MESSAGE permission itself
 * and that it belongs to the app's own package.
 */
package com.selvivik.ykgou;

import static org.junit.Assert.assertEquals;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {
	@Test
	public void declaresJpushMessagePermission() throws PackageManager.NameNotFoundException {
		// If no installed package declares this permission, getPermissionInfo throws
		// NameNotFoundException, which fails the test through the throws clause.
		PermissionInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.getPermissionInfo(Manifest.permission.JPUSH_MESSAGE, 0);
		assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.packageName);
	}
}
