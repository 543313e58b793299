/*
 * Keeps a per-book reading position as one Java-serialized object per file. Both read and save
 * catch every exception and only print it, so a missing folder, an unreadable file or a wrong type
 * shows up only as a null from read. PReadHistory and PShelfData build one from server data
 * through toRecord, which a caller can then pass to save.
 */
package com.dranotia.foreader.data.bookDetail;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The reading record of one book on the device: the chapter and page the reader stopped at.
 * BookFileStore keeps it as record.dat in the book's folder, serialized like chapterlist.dat.
 */
public class PHistoryBean implements Serializable {

    /**
     * Fixed so records already saved on devices keep deserializing; changing field types still
     * breaks old files.
     */
    private static final long serialVersionUID = 1L;

    private String bookId;

    private long updateTime;

    private long chapterId;

    private int pagePos;

    public PHistoryBean(String bookId, long updateTime, long chapterId, int pagePos) {
        this.bookId = bookId;
        this.updateTime = updateTime;
        this.chapterId = chapterId;
        this.pagePos = pagePos;
    }

    /**
     * Returns null when the file cannot be read or holds no record.
     */
    public static PHistoryBean read(String filename) {
        // Starts null so any failure below leaves read returning null.
        PHistoryBean record = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(new FileInputStream(filename));
            // A file holding another type throws ClassCastException, caught below, so read returns
            // null.
            record = (PHistoryBean) ois.readObject();
            ois.close();
        } catch (Exception e) {
            // Errors are only printed, not passed to the caller.
            e.printStackTrace();
        }
        return record;
    }

    /**
     * The file's folder must exist; an error is only printed.
     */
    public static void save(String filename, PHistoryBean record) {
        try {
            // FileOutputStream replaces any earlier record in the file.
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(filename));
            // Writes the whole object; a null record is written as null and read back as null.
            oos.writeObject(record);
            oos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getBookId() {
        return bookId;
    }

    public long getChapterId() {
        return chapterId;
    }

    /**
     * Setters let the reader move the position before the record is saved again.
     */
    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
