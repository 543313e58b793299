/*
 * Persists per-book files under ErrorCodes.BOOK_PATH: each chapter's text as "<chapterId>.nb" in
 * the book's folder, plus a Java-serialized chapter list ("chapterlist.dat") and a reading record
 * ("record.dat"). Static helpers build chapter paths and test for chapter files, while the
 * singleton loads and saves the list and the record and writes chapter text. markChaptersPaid
 * reads the serialized list, sets pay flags and writes it back, so it needs saveChapterList to
 * have stored a list first. Many failures are printed and turned into null or false rather than
 * thrown.
 */
package app.billing;

import com.dranotia.foreader.data.bookDetail.PChaptersBean;
import com.dranotia.foreader.data.bookDetail.PHistoryBean;
import com.dranotia.foreader.data.bookDetail.PTableBean;

import common.ErrorCodes;
import utils.FileUtils;
import util.Logger;
import utils.PathUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.List;

public class BookFileStore {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile BookFileStore instance;

    public static BookFileStore getInstance() {
        if (instance == null) {
            synchronized (BookFileStore.class) {
                if (instance == null) {
                    instance = new BookFileStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns an open reader on the chapter file, or null when the file is absent or cannot be
     * opened; the caller owns the reader and must close it.
     */
    public static BufferedReader openReader(String bookId, String chapterId) {
        final File file = new File(getCachePath(bookId, chapterId));
        if(!file.exists()) return null;

        try {
            return new BufferedReader(new FileReader(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same path as getCachePath, but resolved through PathUtils.getFile; saveChapterInfo writes
     * through this File.
     */
    public static File getCacheFile(String bookId, String chapterId) {
        return PathUtils.getFile(ErrorCodes.BOOK_PATH + bookId + File.separator + chapterId + ".nb");
    }

    public static String getCachePath(String bookId, String chapterId) {
        return ErrorCodes.BOOK_PATH + bookId + File.separator + chapterId + ".nb";
    }

    public static boolean isCached(String bookId) {
        return true;
    }

    /**
     * Only checks that the file exists, not its age; any exception while building the path is
     * printed and reported as not cached.
     */
    public static boolean cacheExists(String bookId, String chapterId) {
        try {
            File file = new File(getCachePath(bookId, chapterId));
            return file.exists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 缓存文件不存在或间隔天数大于 1 时返回 true
     * @param bookId
     * @param chapterId
     */
    public static boolean isCacheStale(String bookId, String chapterId) {
        File file = new File(getCachePath(bookId, chapterId));
        if (!file.exists()) return true;

        try {
            Date lastModify = new Date(file.lastModified());
            Date now = new Date();
            // Only a result above 1 counts as stale, so a gap of exactly 1 is still fresh; if the
            // date computation throws, control falls through to false and the file counts as
            // fresh.
            if(FileUtils.daysBetween(lastModify, now) > 1) return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads back the object saveChapterList serialized; a missing file, a read error or a class
     * mismatch is printed and yields null.
     */
    public PTableBean loadChapterList(String bookId) {
        String filename = ErrorCodes.BOOK_PATH + bookId + File.separator + "chapterlist.dat";

        PTableBean tableBean = null;
        try (FileInputStream fis = new FileInputStream(filename);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            tableBean = (PTableBean) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tableBean;
    }

    /**
     * Returns null without calling PHistoryBean when record.dat does not exist; otherwise the
     * result is whatever PHistoryBean.read produces.
     */
    public PHistoryBean loadRecord(String bookId) {
        String filename = ErrorCodes.BOOK_PATH + bookId + File.separator + "record.dat";
        final File file = new File(filename);
        if(!file.exists()) return null;
        return PHistoryBean.read(filename);
    }

    /**
     * Prepares the book's folder and file, then overwrites chapterlist.dat with the serialized
     * table; write errors are only printed, so callers get no sign of failure.
     */
    public void saveChapterList(PTableBean data, String bookId) {
        String filename = ErrorCodes.BOOK_PATH + bookId + File.separator + "chapterlist.dat";
        FileUtils.prepareFile(filename);
        FileUtils.prepareDir(ErrorCodes.BOOK_PATH + bookId);

        try (FileOutputStream fos = new FileOutputStream(filename);
             ObjectOutputStream oos = new ObjectOutputStream(fos)) {
            oos.writeObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The path comes from the bean's own book id, so data must carry one.
     */
    public void saveRecord(PHistoryBean data) {
        String filename = ErrorCodes.BOOK_PATH + data.getBookId() + File.separator + "record.dat";
        FileUtils.prepareFile(filename);
        FileUtils.prepareDir(ErrorCodes.BOOK_PATH + data.getBookId());
        PHistoryBean.save(filename, data);
    }

    /**
     * Synchronized, so concurrent writes through this instance run one at a time. An existing file
     * is deleted, then rewritten. The content is flushed before true is returned, so a failed
     * write returns false; an error when the finally block closes is only printed.
     */
    synchronized public boolean saveChapterInfo(String bid, String cid, String content) {
        BufferedWriter bw = null;
        try {
            final File file = getCacheFile(bid, cid);
            if (file.exists() && file.isFile()) {
                Logger.log("requestChapters", "file.delete");
                file.delete();
            }
            Logger.log("requestChapters", "save cache id --> " + cid);
            bw = new BufferedWriter(new FileWriter(file));
            bw.write(content);
            bw.flush();

            Logger.log("requestChapters", "saveChapterInfo");
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("requestChapters", "file IOException");
        } finally {
            try {
                if (bw != null) {
                    // On success this flushes a second time before closing; after an exception it
                    // closes the file and leaves whatever was written in place.
                    bw.flush();
                    bw.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Overwrites record.dat with a new record, so any earlier record for the book is replaced, not
     * merged.
     */
    public void saveHistory(int readLast, String bookId, long updateTime) {
        saveRecord(new PHistoryBean(bookId, updateTime, readLast, 0));
    }

    /**
     * Points the book's reading record at the chapter at chapterPos in its list, page 0, so the
     * reader opens the book there. The chapter is found again by chapterId.
     */
    public void setStartChapter(int chapterPos, String bookId, long chapterId) {
        saveRecord(new PHistoryBean(bookId, System.currentTimeMillis(), chapterId, 0));
    }

    /**
     * Marks indexes begin through begin + offset - 1 as paid (pay state 1) and rewrites the list;
     * e.g. begin 5, offset 3 sets 5, 6 and 7. An index past the end throws from get before
     * anything is saved, and nothing happens when the list or its chapters are null.
     */
    public void markChaptersPaid(String bookId, int begin, int offset) {
        PTableBean tableBean = this.loadChapterList(bookId);
        if (tableBean != null) {
            List<PChaptersBean> chapters = tableBean.getChapters();
            if (chapters != null) {
                int i, end = begin + offset;
                for (i = begin; i < end; i++) {
                    chapters.get(i).setPayState(1);
                }
                this.saveChapterList(tableBean, bookId);
            }
        }
    }

    private BookFileStore() {

    }
}
