/*
 * Checks three CommonUtils helpers: integer parsing of text, creating nested directories, and
 * telling a present file from a missing one, using a real temporary folder.
 */
package com.quadetec.acc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void isIntegerAcceptsOnlyIntText() {
        assertTrue(CommonUtils.isInteger("-42"));
        assertFalse(CommonUtils.isInteger(""));
        // 2147483648 is one past Integer.MAX_VALUE, so text that overflows int is rejected, just
        // like empty text.
        assertFalse(CommonUtils.isInteger("2147483648"));
    }

    @Test
    public void createDefDirMakesNestedFolders() {
        // None of a, b or c exists yet, so createDefDir must create every missing parent level.
        File dir = new File(tmp.getRoot(), "a/b/c");
        CommonUtils.createDefDir(dir.getPath());
        assertTrue(dir.isDirectory());
    }

    @Test
    public void isFileExistedTellsPresentFromMissing() throws Exception {
        File file = tmp.newFile("calib.txt");
        assertTrue(CommonUtils.isFileExisted(file.getPath()));
        assertFalse(CommonUtils.isFileExisted(new File(tmp.getRoot(), "missing").getPath()));
    }
}
