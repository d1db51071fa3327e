/*
 * Response wrapper whose list field holds EntityArticleForPerson entries from the person_page
 * package. The list stays null until setList runs, so a list that was never set and an empty one
 * are different states.
 */
package com.beltebex.six.entity.article;

import com.beltebex.six.entity.base.BaseHttpResponseEntity;
import com.beltebex.six.entity.person_page.EntityArticleForPerson;

import java.util.ArrayList;

public class EntityResponsePersonArticleList extends BaseHttpResponseEntity {

    private ArrayList<EntityArticleForPerson> list;

    public ArrayList<EntityArticleForPerson> getList() {
        return list;
    }

    public void setList(ArrayList<EntityArticleForPerson> list) {
        this.list = list;
    }
}
