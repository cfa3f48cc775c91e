package com.albetec.test.biz.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * 保险打开记录的实体bean
 */
@Entity
public class BaoxianRecordsBean {

    @Id
    private String id;
    @Property(nameInDb = "itemMsg")
    //设置itemMsg 这一属性在数据表中的列名 为 itemMsg
    private String itemMsg;
    @Generated(hash = 275811558)
    public BaoxianRecordsBean(String id, String itemMsg) {
        this.id = id;
        this.itemMsg = itemMsg;
    }
    @Generated(hash = 248755289)
    public BaoxianRecordsBean() {
    }
    public String getId() {
        return this.id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getItemMsg() {
        return this.itemMsg;
    }
    public void setItemMsg(String itemMsg) {
        this.itemMsg = itemMsg;
    }
}
