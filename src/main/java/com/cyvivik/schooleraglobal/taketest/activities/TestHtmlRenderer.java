/*
 * Builds and loads the HTML page for one test question, and rewrites image paths inside question
 * markup. loadTestPage reads the page template once into a static cache and fills its placeholders
 * with the review label, a MathJax script URL chosen by connectivity, and the option markup. It
 * then loads the page into the WebView and installs a MathJaxWebViewClient, which injects the text
 * from buildHtmlContent after the page finishes. The option-row templates are also read lazily
 * from assets and kept in static fields for the life of the process. resolveImagePaths points each
 * src reference ending in a jpg or png name at a local file, decrypting it first for SD card
 * tests.
 */
package com.cyvivik.schooleraglobal.taketest.activities;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.utils.LicenseUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants.HW_TYPE;
import com.cyvivik.schooleraglobal.sdcardpackage.storage.SdCardDetector;
import com.cyvivik.schooleraglobal.taketest.storage.TestStoragePaths;

import java.io.InputStream;

/**
 * class for creating html content for question and answers
 */
public class TestHtmlRenderer {

    /**
     * Each cache is filled on first use by readAsset. A failed read leaves the field null, so the
     * next call tries the asset again.
     */
    private static String optionRowTemplateCache = null;
    private static String analysisOptionRowTemplateCache = null;
    private static String qodOptionSubmittedTemplateCache = null;
    private static String pageTemplateCache = null;
    /**
     * These are the two MathJax script sources that can replace MATH_JAX_LIB_PATH: the bundled
     * asset copy is used when offline and the CDN copy when online.
     */
    private static String mathJaxAssetUrl =
            "file:///android_asset/MathJax/MathJax.js?config=TeX-AMS-MML_HTMLorMML";
    private static String mathJaxCdnUrl =
            "https://cdn.mathjax.org/mathjax/latest/MathJax.js?config=TeX-AMS-MML_HTMLorMML";

    /**
     * load the question html
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void loadTestPage(WebView testWebView, String questionText, String questionExplanationText
            , String optionText, String[] optionIDs, String[] optionValues, boolean attemptedCallBack
            , boolean checkAttemptedQuestion, boolean isInternetAvailable, String isReviewAttempted) {
        try {
            // If the template cannot be read it stays null, the replace below throws, the catch
            // prints the trace, and nothing is loaded.
            if (pageTemplateCache == null) {
                pageTemplateCache = readAsset("mypage.html");
            }

            String bloodyString = buildHtmlContent(questionText, questionExplanationText);
            //updated the review later button
            String page = pageTemplateCache.replace("REVIEW_LATER_TEXT", isReviewAttempted);
            if (isInternetAvailable) {
                // replaceAll treats the placeholder as a regex and the URL as a replacement
                // string; neither contains regex metacharacters, $ or backslashes, so the text
                // goes in literally.
                page = page.replaceAll("MATH_JAX_LIB_PATH", mathJaxCdnUrl);
            } else {
                page = page.replaceAll("MATH_JAX_LIB_PATH", mathJaxAssetUrl);
            }
            page = page.replace("OPTIONS_TEXT", optionText);
            testWebView.getSettings().setJavaScriptEnabled(true);
            // Relative references in the template resolve against the app's asset folder.
            testWebView.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "utf-8", null);
            // The question content is not part of the page HTML; this client writes it in after
            // loading finishes.
            MathJaxWebViewClient webViewClient = new MathJaxWebViewClient(optionIDs, testWebView,
                    bloodyString, isReviewAttempted, optionValues, checkAttemptedQuestion);

            testWebView.setWebViewClient(webViewClient);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Joins the cleaned question with the explanation, which is added after a <br/> only when it
     * is not blank, then prepares the result for a single-quoted script literal. Each part loses
     * its CRLF pairs, <p> and </p> tags and &nbsp; entities, and &#xd; becomes a space. A null
     * questionText throws on the first replace, and the caught exception leaves an empty result.
     */
    public static String buildHtmlContent(String questionText, String questionExplanationText) {
        StringBuilder bloodyString = new StringBuilder();
        try {
            questionText = questionText.replace("\r\n", "");
            questionText = questionText.replace("&#xd;", " ");
            questionText = questionText.replace("<p>", "");
            questionText = questionText.replace("</p>", "");
            questionText = questionText.replace("&#xd;", "");
            questionText = questionText.replace("&nbsp;", "");
            if (!StringUtils.isBlank(questionExplanationText)) {
                questionExplanationText = questionExplanationText.replace("\r\n", "");
                questionExplanationText = questionExplanationText.replace("&#xd;", " ");
                questionExplanationText = questionExplanationText.replace("<p>", "");
                questionExplanationText = questionExplanationText.replace("</p>", "");
                questionExplanationText = questionExplanationText.replace("&#xd;", "");
                questionExplanationText = questionExplanationText.replace("&nbsp;", "");
                questionExplanationText = "<br/>" + questionExplanationText;
                bloodyString.append(questionText);
                bloodyString.append(questionExplanationText);
            } else {
                bloodyString.append(questionText);
            }

            String bloodyStringStr = bloodyString.toString();
            // Drops the apostrophe of a possessive that is followed by a space, so "Tom's cat"
            // becomes "Toms cat"; any other apostrophe stays and is escaped below.
            bloodyStringStr = bloodyStringStr.replaceAll("'s ", "s ");
            //escape the text so it can be set as a javascript string
            bloodyStringStr = escapeJsString(bloodyStringStr);
            bloodyString = new StringBuilder(bloodyStringStr);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return bloodyString.toString();
    }

    /**
     * Puts a backslash before each apostrophe, drops every line feed and doubles each backslash,
     * so it's\ turns into it\'s\\ while carriage returns pass through unchanged.
     */
    private static String escapeJsString(String content) {
        String newcon = "";
        for (int i = 0; i < content.length(); i++) {
            if (content.charAt(i) == '\'') newcon += "\\";
            if (!(content.charAt(i) == '\n')) newcon = newcon + content.charAt(i);
            if (content.charAt(i) == '\\') newcon += "\\";

        }
        return newcon;
    }

    /**
     * Returns the option-row template, reading it from assets on the first call; the result is
     * null while the asset cannot be read.
     */
    public static String getOptionRowTemplate() {
        if (optionRowTemplateCache == null) {
            optionRowTemplateCache = readAsset("test_option_row.txt");
        }
        return optionRowTemplateCache;
    }

    /**
     * Returns the analysis-view option-row template, read lazily like the other templates.
     */
    public static String getAnalysisOptionRowTemplate() {
        if (analysisOptionRowTemplateCache == null) {
            analysisOptionRowTemplateCache = readAsset("test_analysis_option_row.txt");
        }
        return analysisOptionRowTemplateCache;
    }

    /**
     * Returns the submitted-option template, read lazily like the other templates.
     */
    public static String getQodOptionSubmittedTemplate() {
        if (qodOptionSubmittedTemplateCache == null) {
            qodOptionSubmittedTemplateCache = readAsset("qod_option_submitted_view.txt");
        }
        return qodOptionSubmittedTemplateCache;
    }

    /**
     * Reads the asset into a buffer sized by available() and decodes it with the platform default
     * charset; on any failure it prints the stack trace and returns null.
     */
    private static String readAsset(String asset) {
        try {
            InputStream is = CyvivikApplication.getAppContext().getAssets().open(asset);
            byte[] buf = new byte[is.available()];
            is.read(buf);
            is.close();
            return new String(buf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * convert the relative image paths to absolute paths
     */
    public static String resolveImagePaths(String testDocId, String encryptType
            , String questionText, String mHwType, String mTestBankPath, FragmentActivity mContext) {
        // For non-SD tests the text comes back unchanged while a network is available; otherwise
        // each image reference is pointed at a local file. On any exception the text is returned
        // with whatever replacements were already made.
        try {
            String temPImgPath = "";
            String tempDecPath = "";
            //means it is streaming from sd card
            if (HW_TYPE.SD_CARD.getId().equals(mHwType)) {
                // SD card tests keep encrypted images under this document's folder in the test
                // bank, and decrypted copies go to a temp folder under the storage base path.
                temPImgPath = mTestBankPath + SdCardDetector.slashPattern + SdCardDetector.encryptedTestsFolder + SdCardDetector.slashPattern + testDocId + SdCardDetector.slashPattern + "images";
                tempDecPath = TestStoragePaths.getBasePath() + "sd_card_temp/test/decrypted/" + testDocId;
            } else {
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    return questionText;
                }
                // Offline downloaded tests look for images in the test folder named by
                // encryptType, so base path B/ and type e give B/test/e.
                String bankPath = TestStoragePaths.getBasePath() + "test/";
                temPImgPath = bankPath + encryptType;
            }

            int indexOfImgSrc = 0;
            if (questionText != null) {
                String sourcePrefix = "src=";
                int sourcePrefixLen = sourcePrefix.length();
                int jpgLength = 0;
                int pngLength = 0;

                String quesText = questionText;

                // After each match the index moves past the prefix, so the loop ends once no src=
                // remains beyond that point.
                while ((indexOfImgSrc = quesText.indexOf(sourcePrefix, indexOfImgSrc)) != -1) {
                    int lastIndexOfJpg = quesText.indexOf(".jpg", indexOfImgSrc + sourcePrefixLen);
                    if (lastIndexOfJpg == -1) {
                        lastIndexOfJpg = quesText.indexOf(".JPG", indexOfImgSrc + sourcePrefixLen);
                        jpgLength = 4;
                    } else {
                        jpgLength = 4;
                    }
                    int lastIndexOfPng = quesText.indexOf(".png", indexOfImgSrc + sourcePrefixLen);
                    if (lastIndexOfPng == -1) {
                        lastIndexOfPng = quesText.indexOf(".PNG", indexOfImgSrc + sourcePrefixLen);
                        pngLength = 4;
                    } else {
                        pngLength = 4;
                    }
                    //end of the image url, taken from the nearest image extension
                    int imgUrlEnd = -1;
                    // Picks the nearer extension: png when both exist and png comes first, or when
                    // only png exists, and jpg otherwise. For src="a.jpg" followed later by x.png,
                    // the end lands just after .jpg.
                    if (lastIndexOfJpg > 0 && lastIndexOfPng > 0
                            && lastIndexOfJpg > lastIndexOfPng) {
                        imgUrlEnd = lastIndexOfPng + pngLength;
                    } else if (lastIndexOfJpg == -1 && lastIndexOfPng > 0) {
                        imgUrlEnd = lastIndexOfPng + pngLength;
                    } else if (lastIndexOfJpg > 0) {
                        imgUrlEnd = lastIndexOfJpg + jpgLength;
                    }

                    if (imgUrlEnd > 0) {
                        String imgUrl = quesText.substring(indexOfImgSrc + sourcePrefixLen, imgUrlEnd);
                        // A quoted attribute leaves the opening double quote at the start of the
                        // slice, so the slice is taken again one character later; for
                        // src="img/a.png" this gives img/a.png.
                        if (imgUrl != null && imgUrl.contains("\"")) {
                            imgUrl = quesText.substring(indexOfImgSrc + sourcePrefixLen + 1, imgUrlEnd);
                        }

                        if (imgUrl != null) {
                            int s = imgUrl.length();
                            // Only the file name after the last slash is kept; the folder part of
                            // the original reference is discarded.
                            String imgName =
                                    imgUrl.substring(imgUrl.lastIndexOf("/", s) + 1, s);
                            //decrypt the image that is been selected
                            String absoluteImageFile = temPImgPath + "/" + imgName;
                            if (HW_TYPE.SD_CARD.getId().equals(mHwType)) {
                                // For SD tests, the path of the decrypted copy returned by
                                // decryptFile replaces the encrypted path.
                                absoluteImageFile = LicenseUtils.decryptFile(absoluteImageFile, tempDecPath, LicenseUtils.getKey());
                            }
                            quesText = quesText.replace(imgUrl, "file://" + absoluteImageFile);
                            questionText = quesText;
                            System.out.println(questionText);
                        }
                    }
                    indexOfImgSrc = indexOfImgSrc + sourcePrefixLen;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return questionText;
    }

}
