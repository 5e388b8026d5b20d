/*
 * Holds the category list and picks a default category from it.
 */
package com.cyvivik.schooleraglobal.choosegradesubjects.model;

import java.util.List;

public class Result_data_Category {
    private List<Category> category;

    public List<Category> getCategory ()
    {
        return category;
    }

    /**
     * Returns the first category whose default flag is set, or else the first element. An empty
     * list makes get(0) throw IndexOutOfBoundsException.
     */
    public Category getDefaultCategory() {
        for (Category category : this.category) {
            if (category.getIs_default_flag()) {
                return category;
            }
        }
        return this.category.get(0);
    }

    public void setCategory (List<Category> category)
    {
        this.category = category;
    }

}
