package com.cyvivik.pdfview;
