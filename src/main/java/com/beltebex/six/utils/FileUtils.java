/*
 * Builds and clears the app's download folder tree under a root path read from the
 * "key_of_download_path" preference. The tree is root/MangaTag/Download/<bookId>/<chapterId>. Each
 * getter derives its folder from the one above it, re-reading the preference on every call, so
 * changing that setting moves all later paths. The create methods make missing folders, and
 * createMangaCacheDir also drops a .nomedia marker in MangaTag. The static helpers total a
 * folder's byte size recursively and format a byte count for display.
 */
package com.beltebex.six.utils;

import java.io.File;
import java.math.BigDecimal;

/**
 * Cache directory class
 */
public class FileUtils {
    private static final String MANGA_CACHE_DIR = "MangaTag";
    private static final String MANGA_DOWNLOAD_PATH = "Download";
    private static final String NO_MEDIA = "/.nomedia";
    private static volatile FileUtils fileUtils;


    public FileUtils() {

    }

    public static FileUtils getInstance() {
        if (null == fileUtils) {
            synchronized (FileUtils.class) {
                if (null == fileUtils) {
                    fileUtils = new FileUtils();
                }
            }
        }
        return fileUtils;
    }

    /***
     * 根目录取自保存的下载路径设置
     */
    private File getExternalStorageDirectory() {
        // The root is re-read on every call, so a changed download path takes effect immediately.
        return new File(CustomSharedPreferences.getInstance().getStringValue("key_of_download_path"));
    }

    /***
     * 获取自定义的缓存目录
     */
    private File getCustomDir(File rootDir, String customDir) {
        return new File(rootDir, customDir);
    }

    /**
     * 自定义缓存目录
     */
    private boolean createDefaultDirs(final File pathDir) {
        // Returns true if the folder already exists or mkdirs creates it with any missing parents.
        return pathDir.exists() || pathDir.mkdirs();
    }

    /**
     * 创建 mangatag 缓存目录
     *
     * @return return true if it was created successfully, or if it already existed. otherwise false
     */
    public boolean createMangaCacheDir() {
        // Returns true only when MangaTag exists and the .nomedia file exists or was just created.
        // It returns false if the folder cannot be made or file creation fails.
        if (createDefaultDirs(getCustomDir(getExternalStorageDirectory(), MANGA_CACHE_DIR))) {
            // NO_MEDIA is passed as a child name, so the marker file is placed inside the MangaTag
            // folder.
            final File fileNoMedia = new File(getMangaCacheDir(), NO_MEDIA);
            if (!fileNoMedia.exists()) {
                try {
                    return fileNoMedia.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /***
     * 获得缓存目录 getExternalStorageDirectory()+MANGA_CACHE_DIR
     */
    public File getMangaCacheDir() {
        return getCustomDir(getExternalStorageDirectory(), MANGA_CACHE_DIR);
    }

    /***
     * 创建下载目录
     */
    public void createMangaDownloadDir() {
        createDefaultDirs(getCustomDir(getMangaCacheDir(), MANGA_DOWNLOAD_PATH));
    }

    /***
     * 获得下载目录
     */
    private File getMangaDownloadDir() {
        return getCustomDir(getMangaCacheDir(), MANGA_DOWNLOAD_PATH);
    }

    /***
     * 获得书的缓存目录
     */
    public File getBookDir(String bookId) {
        return getCustomDir(getMangaDownloadDir(), bookId);
    }

    /***
     * 创建章节目录
     */
    public void createChapterDir(String bookId, String chapterId) {
        createDefaultDirs(getCustomDir(getBookDir(bookId), chapterId));
    }

    /***
     * 获得章节目录
     */
    public File getChapterDir(String bookId, String chapterId) {
        return getCustomDir(getBookDir(bookId), chapterId);
    }

    /**
     * 删除文件
     */
    private boolean deleteFile(String filePath) {
        File file = new File(filePath);
        return file.isFile() && file.exists() && file.delete();
    }

    /***
     * 删除目录
     */
    private boolean deleteDirectory(String dir) {
        // A trailing separator is added to the path string before it is turned into a File.
        if (!dir.endsWith(File.separator)) {
            dir = dir + File.separator;
        }
        File dirFile = new File(dir);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // listFiles returns null when the folder cannot be listed, and that is reported as
        // failure.
        if (files == null) {
            return false;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                if (!deleteFile(files[i].getAbsolutePath())) {
                    flag = false;
                    // Stops at the first entry that cannot be deleted, leaving the remaining
                    // entries and the folder itself in place.
                    break;
                }
            } else {
                if (!deleteDirectory(files[i].getAbsolutePath())) {
                    flag = false;
                    break;
                }
            }
        }

        if (!flag) {
            return false;
        }
        // The folder is deleted only after all of its contents are gone.
        return dirFile.delete();
    }

    /***
     * 在此实现了删除文件还是删除目录的逻辑
     */
    public boolean deleteFolder(String filePath) {
        File file = new File(filePath);
        // A missing path returns false; otherwise it dispatches to file or recursive directory
        // deletion.
        if (!file.exists()) {
            return false;
        }
        if (file.isFile()) {
            return deleteFile(filePath);
        } else {
            return deleteDirectory(filePath);
        }
    }

    /***
     * 获得缓存文件的大小
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            // Files contribute their length and subfolders recurse. A null listing, from a plain
            // file or an unreadable folder, adds nothing.
            if (null != fileList) {
                for (int i = 0; i < fileList.length; i++) {
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /***
     * 格式化缓存文件大小
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 the raw double is printed, so 500 gives "500.0B".
            return size + "B";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            // Values are rounded half-up to two decimals, so 1536 gives 1.5 KB, shown as "1.50KB".
            // Likewise 1048576 gives "1.00MB".
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
