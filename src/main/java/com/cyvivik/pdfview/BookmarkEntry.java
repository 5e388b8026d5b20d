/*
 * Stores a reading position (page count, page, absolute zoom, rotation and horizontal offset) with
 * an optional comment. The position round-trips as text: toString writes the five numbers
 * separated by spaces, and the string constructors parse them back. Entries sort by page and then
 * by comment. Equality compares the text form together with the comment.
 */
package com.cyvivik.pdfview;

public class BookmarkEntry implements Comparable<BookmarkEntry>
{
	public String comment;
	public int numberOfPages;
	public int page;
	public float absoluteZoomLevel;
	public int rotation;
	public int offsetX;

	public BookmarkEntry(int numberOfPages, int page, float absoluteZoomLevel, int rotation, int offsetX)
	{
		this(null, numberOfPages, page, absoluteZoomLevel, rotation, offsetX);
	}

	public BookmarkEntry(String comment, int numberOfPages, int page, float absoluteZoomLevel, int rotation, int offsetX)
	{
		this.comment = comment;
		this.numberOfPages = numberOfPages;
		this.page = page;
		this.absoluteZoomLevel = absoluteZoomLevel;
		this.rotation = rotation;
		this.offsetX = offsetX;
	}

	public BookmarkEntry(String spaceSeparatedParameters)
	{
		this(null, spaceSeparatedParameters);
	}

	/**
	 * Fields are read in toString's order, and any that are missing default to 0, so "12 3" gives
	 * 12 pages, page 3, zoom 0, rotation 0 and offset 0. An empty string splits into one empty
	 * field, so Integer.parseInt throws NumberFormatException.
	 */
	public BookmarkEntry(String comment, String spaceSeparatedParameters)
	{
		this.comment = comment;

		String[] parameters = spaceSeparatedParameters.split(" ");

		if (0 < parameters.length)
		{
			this.numberOfPages = Integer.parseInt(parameters[0]);
		}
		else
		{
			this.numberOfPages = 0;
		}

		if (1 < parameters.length)
		{
			this.page = Integer.parseInt(parameters[1]);
		}
		else
		{
			this.page = 0;
		}

		if (2 < parameters.length)
		{
			this.absoluteZoomLevel = Float.parseFloat(parameters[2]);
		}
		else
		{
			this.absoluteZoomLevel = 0;
		}

		if (3 < parameters.length)
		{
			this.rotation = Integer.parseInt(parameters[3]);
		}
		else
		{
			this.rotation = 0;
		}

		if (4 < parameters.length)
		{
			this.offsetX = Integer.parseInt(parameters[4]);
		}
		else
		{
			this.offsetX = 0;
		}
	}

	@Override
	public String toString()
	{
		return numberOfPages + " " + page + " " + absoluteZoomLevel + " " + rotation + " " + offsetX;
	}

	@Override
	public int compareTo(BookmarkEntry o)
	{
		if (this.page < o.page)
		{
			return -1;
		}
		else if (o.page < this.page)
		{
			return 1;
		}
		else
		{
			return this.comment == null ? (o.comment == null ? 0 : -1) : (o.comment == null ? 1 : this.comment.compareTo(o.comment));
		}
	}

	/**
	 * The comment is absent from toString, so it is checked separately. The zoom is compared by
	 * its printed float form.
	 */
	public boolean equals(BookmarkEntry bookmarkEntry)
	{
		if (this.toString().equals(bookmarkEntry.toString()))
		{
			if (this.comment == null ? bookmarkEntry.comment == null : this.comment.equals(bookmarkEntry.comment))
			{
				return true;
			}
		}

		return false;
	}

}
