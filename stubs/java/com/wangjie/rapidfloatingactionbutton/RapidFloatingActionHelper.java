// Stand-in for RapidFloatingActionButton: com.wangjie.rapidfloatingactionbutton
// .RapidFloatingActionHelper, which joins the layout, the button and the content; once built,
// the button opens and closes the menu.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.view.View;

import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

public class RapidFloatingActionHelper {

    private final RapidFloatingActionLayout layout;
    private final RapidFloatingActionButton button;
    private final RapidFloatingActionContentLabelList content;

    public RapidFloatingActionHelper(Context context, RapidFloatingActionLayout layout,
                                     RapidFloatingActionButton button, RapidFloatingActionContentLabelList content) {
        this.layout = layout;
        this.button = button;
        this.content = content;
    }

    public RapidFloatingActionHelper build() {
        content.buildRows();
        layout.attach(button, content);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleContent();
            }
        });
        return this;
    }

    /**
     * Opens or closes at once by visibility and a 45° turn, with none of the library's animation
     * of the content and button.
     */
    public void toggleContent() {
        layout.setExpanded(!layout.isExpanded());
    }

    public void collapseContent() {
        layout.setExpanded(false);
    }
}
