/*
 * Displays a PDF whose path and title arrive as intent extras, with a caption of the title and
 * page count that follows scrolling. onCreate reads the extras and calls loadPdf, which configures
 * the viewer with this activity as its page-change and load listener. After loading, loadComplete
 * walks the table of contents.
 */
package com.rd.statusdownloader.allstatus.videostatussaver.Activities1;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.rd.statusdownloader.allstatus.videostatussaver.R;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.List;

public class PDF_Reader_Activity extends AppCompatActivity implements OnPageChangeListener, OnLoadCompleteListener {

    String pdfPath, pdfTitle;
    PDFView pdfView;
    /**
     * Passed to defaultPage, so the first open shows page index 0; onPageChanged keeps it current.
     */
    Integer currentPage = 0;
    String currentTitle;

    /**
     * Opens the pdfPath field. The page caption starts with pdfTitle, the bar's title.
     */
    private void loadPdf(String filePath) {
        currentTitle = pdfTitle;
        PDFView.Configurator b = pdfView.fromFile(new File(pdfPath));
        b.defaultPage(currentPage);
        b.enableSwipe(true);
        b.swipeHorizontal(false);
        b.onPageChange(this);
        b.enableAnnotationRendering(true);
        b.onLoad(this);
        b.scrollHandle(new DefaultScrollHandle(this));
        b.load();
    }

    /**
     * Recurses depth-first into child entries, adding one "-" to level per depth; a child of a
     * top-level entry gets "--".
     */
    public void addBookmarks(List<PdfDocument.Bookmark> bookmarks, String level) {
        for (PdfDocument.Bookmark bookmark : bookmarks) {

            if (bookmark.hasChildren()) {
                addBookmarks(bookmark.getChildren(), level + "-");
            }
        }
    }

    @Override
    public void loadComplete(int paramInt) {
        pdfView.getDocumentMeta();
        addBookmarks(this.pdfView.getTableOfContents(), "-");
    }

    @Override
    public void onPageChanged(int page, int totalPages) {
        currentPage = page;
        // page is zero-based, so page 0 of 12 shows as the title followed by "1 / 12".
        setTitle(String.format("%s %s / %s", currentTitle, page + 1, totalPages));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pdf_reader);

        Bundle extras = getIntent().getExtras();
        // Without extras, pdfPath and pdfTitle stay null and the action bar title is not set.
        if (extras != null) {
            pdfPath = extras.getString("pdf");
            pdfTitle = extras.getString("pdftitle");
            getSupportActionBar().setTitle(pdfTitle);
        }

        pdfView = findViewById(R.id.pdfView);

        loadPdf(pdfPath);
    }
}
