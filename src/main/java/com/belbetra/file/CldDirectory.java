/*
 * Static helpers for directory paths that return 0 for success and -1 for failure, or a boolean
 * for existence checks. copyDir and removeDir walk a tree recursively: copyDir hands plain files
 * to CldFile.copy, removeDir deletes them with File.delete. Both stop at the first child that
 * fails and return that child's code. No state is kept between calls.
 */
package com.belbetra.file;

import android.text.TextUtils;

import java.io.File;

public class CldDirectory {

    public static boolean isExist(String szPath) {
        if (!TextUtils.isEmpty(szPath)) {
            File dirFile = new File(szPath);
            return dirFile.exists();
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when the path already exists or when mkdirs creates it along with any missing
     * parents; an empty input or a failed mkdirs gives -1.
     */
    public static int makeDir(String szDir) {
        if (!TextUtils.isEmpty(szDir)) {
            File dirFile = new File(szDir);
            if (dirFile.exists()) {
                return 0;
            }
            if (!dirFile.mkdirs()) {
                return -1;
            }
            return 0;
        } else {
            return -1;
        }
    }

    public static int copyDir(String source, String target) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
            return -1;
        }
        File sdir = new File(source);
        if (!sdir.exists()) {
            return -1;
        }

        // The result is not checked, so a target that cannot be made shows up only through the
        // child copies that follow.
        CldDirectory.makeDir(target);
        String[] fileNames = sdir.list();
        if (null == fileNames) {
            return -1;
        }

        for (int i = 0; i < fileNames.length; i++) {
            // Children are joined with the separator; for example, source /a, target /b and child
            // x.txt copy /a/x.txt to /b/x.txt. Subdirectories recurse, so the tree is copied
            // depth-first.
            String scFilePath = source + File.separator + fileNames[i];
            String dstFilePath = target + File.separator + fileNames[i];
            File childFile = new File(scFilePath);

            if (childFile.isDirectory()) {
                int nResult = copyDir(scFilePath, dstFilePath);
                if (0 != nResult) {
                    return nResult;
                }
            } else {
                // bReplace is false, so a file already present at the target is kept and still
                // counts as success.
                int nResult = CldFile.copy(scFilePath, dstFilePath, false);
                if (0 != nResult) {
                    return nResult;
                }
            }
        }
        return 0;
    }

    public static int moveDir(String source, String target) {
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(target)) {
            return -1;
        }
        File sourceFile = new File(source);
        if (!sourceFile.exists()) {
            return -1;
        }
        File targetFile = new File(target);
        // This is a single renameTo with no copy-and-delete fallback, so any rename the platform
        // refuses, such as one across file systems, yields -1.
        if (!sourceFile.renameTo(targetFile)) {
            return -1;
        }
        return 0;
    }

    public static int removeDir(String szDir) {
        if (!TextUtils.isEmpty(szDir)) {
            File dirFile = new File(szDir);
            // Removing a path that is already absent counts as success.
            if (!dirFile.exists()) {
                return 0;
            }

            String[] fileNames = dirFile.list();
            // Contents are deleted first, recursing into subdirectories, because File.delete
            // refuses a directory that still has entries. The first failure aborts and leaves the
            // remaining entries in place.
            if (null != fileNames && fileNames.length > 0) {
                for (int i = 0; i < fileNames.length; i++) {
                    String scFilePath = szDir + File.separator + fileNames[i];
                    File childFile = new File(scFilePath);

                    if (childFile.isDirectory()) {
                        int nResult = removeDir(scFilePath);
                        if (0 != nResult) {
                            return nResult;
                        }
                    } else {
                        if (!childFile.delete()) {
                            return -1;
                        }
                    }
                }
            }

            if (!dirFile.delete()) {
                return -1;
            }
            return 0;
        } else {
            return -1;
        }
    }

    public static boolean findFileInDirectory(File datafile, String szShortName) {
        if (null == datafile ||
                TextUtils.isEmpty(szShortName)) {
            return false;
        }
        // For example, a datafile of /data and the name a.ini check /data/a.ini; either a plain
        // file or a directory at that path counts.
        String szFullName = datafile.getAbsolutePath() + File.separator + szShortName;
        return CldFile.isExist(szFullName);
    }
}
