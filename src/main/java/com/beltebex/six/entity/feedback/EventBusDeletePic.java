package com.beltebex.six.entity.feedback;

import java.io.File;

/**
 * 删除已选的反馈图片
 */
public class EventBusDeletePic {
    private File pic;

    public EventBusDeletePic(File pic) {
        this.pic = pic;
    }

    public File getPic() {
        return pic;
    }
}
