/*
 * Extends UserEntity with a family code and the list of Tb_Children records for the logged-in
 * user, each stored as given with no checks.
 */
package com.brirevan.entity;

import java.util.List;

/**
* @ClassName: LoginUserEntity
* @Description: 登录用户实体
*/
public class LoginUserEntity extends UserEntity{
    /**
    * @Fields serialVersionUID
    */
    private static final long serialVersionUID = 8658398591142318803L;

    /**
     * @Fields familycode 家庭code
     */
    private Long familycode;
    
    /**
     * @Fields childList :孩子列表
     */
    private List<Tb_Children> childList;
    
    public Long getFamilycode() {
        return familycode;
    }

    public void setFamilycode(Long familycode) {
        this.familycode = familycode;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<Tb_Children> getChildList() {
        return childList;
    }

    public void setChildList(List<Tb_Children> childList) {
        this.childList = childList;
    }
   
}
