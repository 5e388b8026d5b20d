// Stand-in for RapidFloatingActionButton: com.wangjie.rapidfloatingactionbutton
// .RapidFloatingActionHelper, which joins the layout, the button and the content. Obfuscated
// members as the app calls them: a() = build (the button then opens and closes the menu),
// c() = toggleContent, d() = collapseContent.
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

    /** build */
    public RapidFloatingActionHelper a() {
        content.buildRows();
        layout.attach(button, content);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c();
            }
        });
        return this;
    }

    /** toggleContent */
    public void c() {
        layout.setExpanded(!layout.a());
    }

    /** collapseContent */
    public void d() {
        layout.setExpanded(false);
    }
}
