/*
 * The outer class only groups RecommendBooks, the book type shared by the local shelf, history and
 * reader. Its identity is _id alone: equals and hashCode use nothing else, so removal, contains
 * and hash sets treat two copies with different titles or counts as one book. It is
 * Java-serializable so it can travel in Intents and be stored.
 */
package com.dranotia.foreader.data.bookshelf;

import com.dranotia.foreader.data.bookDetail.PChaptersBean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Holds RecommendBooks, the book as the local shelf, history and reader keep it.
 */
public class PReco {

    /**
     * A book on the local shelf or opened in the reader; passed in Intents and stored by
     * BookshelfStore. updated is a time in milliseconds as text. newChaptersCount is the chapter
     * count when the book was last read, so chaptersCount above it means new chapters.
     */
    public static class RecommendBooks implements Serializable {

        /**
         * Fixed so stored shelf data and Intent extras stay readable as fields change.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The only field in equals and hashCode; two books whose _id is null count as equal.
         */
        public String _id;

        public String title;

        public String cover;

        public String shortIntro;

        public String lastChapter;

        public String lastReadChapter;

        public String updated;

        public int chaptersCount;

        public int newChaptersCount;

        /**
         * 1 when some chapter was read and 0 otherwise, as PShelfData.toShelfBook sets it.
         */
        public int hasRead;

        public int bookCompleteState;

        public boolean isTop;

        public boolean isJoinCollection;

        /**
         * UI flags for the shelf's edit mode and refresh mark; as non-transient fields they are
         * serialized with the data.
         */
        public boolean isSeleted;

        public boolean showCheckBox;

        public boolean showRefresh;

        /**
         * Not transient, so it is serialized too; PChaptersBean is Serializable, so this works.
         */
        private List<PChaptersBean> bookChapters;

        /**
         * Two copies of one book are equal: BookshelfStore removes stored copies of the books it
         * is given through equals.
         */
        @Override
        public boolean equals(Object o) {
            // instanceof also rejects null, so equals(null) is false.
            return o instanceof RecommendBooks && Objects.equals(_id, ((RecommendBooks) o)._id);
        }

        @Override
        public int hashCode() {
            // Kept in step with equals: the same _id gives the same hash, and null hashes to 0.
            return Objects.hashCode(_id);
        }

        public List<PChaptersBean> getBookChapters() {
            return bookChapters;
        }

        public void setBookChapters(List<PChaptersBean> bookChapters) {
            this.bookChapters = bookChapters;
        }
    }
}
