/*
 * Describes one course (ids, name, description, grade, section, author, a DataFrom string and a
 * list of BatchData) and lets it travel between Android components as a Parcelable. hasPaidBatches
 * scans the batch list for a batch explicitly marked as not free. Parceling writes nine strings
 * and the Parcel constructor reads them back in the same order, so a course rebuilt from a parcel
 * has a null batch list. equals and hashCode look only at batch, course_id, course_name,
 * description and grade, so courses that differ only in section, author or DataFrom compare equal.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivik.base.utils.StringUtils;

import java.util.ArrayList;

public class CourseData implements Parcelable
  {
  private String course_id;
  private String course_name;
  private String description;
  private String grade;
  private ArrayList<BatchData> batch;
  private String section_id;
  private String section_name;
  private String author_name;
  private String author_id;
  private String DataFrom;

  public String getDataFrom()
    {
    return DataFrom;
  }

  /**
   * Returns true at the first batch whose is_free is non-blank and exactly "false". Null, blank or
   * any other text, such as "true" or "False", counts as free. An empty list gives false. The
   * batch list must be non-null and hold no null entries, because the loop and getIs_free use them
   * directly; this matters for a course rebuilt from a parcel.
   */
  public boolean hasPaidBatches()
    {
    for( BatchData b : batch )
      {
      String is_free = b.getIs_free();
      if( !StringUtils.isBlank(is_free) )
        if( is_free.equals("false") )
          return true;
	}
    return false;
}

  public void setDataFrom(String dataFrom)
    {
    DataFrom = dataFrom;
  }

  public CourseData()
    {
  }

  /**
   * Shallow copy: the batch list is shared by reference, so adding to or removing from one
   * course's list also shows in the copy.
   */
  public CourseData(CourseData course_data)
    {
    course_id = course_data.course_id;
    course_name = course_data.course_name;
    description = course_data.description;
    grade = course_data.grade;
    batch = course_data.batch;
    section_id = course_data.section_id;
    section_name = course_data.section_name;
    author_id = course_data.author_id;
    author_name = course_data.author_name;
    DataFrom = course_data.DataFrom;
	}

  public String getAuthor_id()
    {
    return author_id;
  }

  public void setAuthor_id(String author_id)
    {
    this.author_id = author_id;
  }

  public String getAuthor_name()
    {
    return author_name;
  }

  public void setAuthor_name(String author_name)
    {
    this.author_name = author_name;
  }

  public String getSection_id()
    {
    return section_id;
  }

  public void setSection_id(String section_id)
    {
    this.section_id = section_id;
  }

  public String getSection_name()
    {
    return section_name;
  }

  public void setSection_name(String section_name)
    {
    this.section_name = section_name;
  }

  public ArrayList<BatchData> getBatch()
    {
    return batch;
  }

  public void setBatch(ArrayList<BatchData> batch)
    {
    this.batch = batch;
  }

  public String getCourse_id()
    {
    return course_id;
  }

  public void setCourse_id(String course_id)
    {
    this.course_id = course_id;
  }

  public String getCourse_name()
    {
    return course_name;
  }

  public void setCourse_name(String course_name)
  {
  this.course_name = course_name;
}

  public String getDescription()
    {
    return description;
  }

  public void setDescription(String description)
    {
    this.description = description;
  }

  public String getGrade()
    {
    return grade;
  }

  public void setGrade(String grade)
    {
    this.grade = grade;
  }

  /**
   * The string form is only the course name, and it is null when no name has been set.
   */
  public String toString()
    {
    return course_name;
  }

  public int describeContents()
    {
    return 0;
  }

  // the batch list is not written to the parcel
  public void writeToParcel(Parcel parcelable, int i)
    {
    // The write order is a contract with the Parcel constructor. Adding, removing or reordering a
    // field here needs the same change there, or values land in the wrong fields.
    parcelable.writeString(course_id);
    parcelable.writeString(course_name);
    parcelable.writeString(description);
    parcelable.writeString(grade);
    parcelable.writeString(section_id);
    parcelable.writeString(section_name);
    parcelable.writeString(author_id);
    parcelable.writeString(author_name);
    parcelable.writeString(DataFrom);
	}

  /**
   * Reads in the same order that writeToParcel writes. batch is never assigned here, so it stays
   * null.
   */
  private CourseData(Parcel p)
    {
    course_id = p.readString();
    course_name = p.readString();
    description = p.readString();
    grade = p.readString();
    section_id = p.readString();
    section_name = p.readString();
    author_id = p.readString();
    author_name = p.readString();
    DataFrom = p.readString();
	}

  /**
   * Android uses this creator to rebuild CourseData objects and arrays from a Parcel.
   */
  public static final Parcelable.Creator<CourseData> CREATOR = new Parcelable.Creator<CourseData>()
    {
    public CourseData createFromParcel(Parcel p)
      {
      return new CourseData(p);
    }

    public CourseData[] newArray(int size)
      {
      return new CourseData[size];
    }
  };

  /**
   * Mixes the same five fields that equals compares. Each step computes result = 31 * result +
   * field hash, and null fields add 0, so equal objects give equal hashes.
   */
  public int hashCode()
    {
    final int prime = 31;
    int result = 1;

    result = prime * result + ( ( batch == null ) ? 0 : batch.hashCode() );
    result = prime * result + ( ( course_id == null ) ? 0 : course_id.hashCode() );
    result = prime * result + ( ( course_name == null ) ? 0 : course_name.hashCode() );
    result = prime * result + ( ( description == null ) ? 0 : description.hashCode() );
    result = prime * result + ( ( grade == null ) ? 0 : grade.hashCode() );
    return result;
  }

  /**
   * Requires the exact same runtime class, then compares batch, course_id, course_name,
   * description and grade, where null equals only null. Batch equality goes through
   * ArrayList.equals, which compares the elements in order.
   */
  public boolean equals(Object obj)
    {
    if( this == obj )
      return true;
    if( obj == null )
      return false;
    if( getClass() != obj.getClass() )
      return false;
    CourseData other = (CourseData) obj;
    if( batch == null )
      {
      if( other.batch != null )
        return false;
    }
    else if( !batch.equals(other.batch) )
      return false;
    if( course_id == null )
      {
      if( other.course_id != null )
        return false;
    }
    else if( !course_id.equals(other.course_id) )
      return false;
    if( course_name == null )
      {
      if( other.course_name != null )
        return false;
    }
    else if( !course_name.equals(other.course_name) )
      return false;
    if( description == null )
      {
      if( other.description != null )
        return false;
    }
    else if( !description.equals(other.description) )
      return false;
    if( grade == null )
      {
      if( other.grade != null )
        return false;
    }
    else if( !grade.equals(other.grade) )
      return false;
    return true;
  }

}
