/** Stand-in for Tencent YSDK (sign-in and billing service): a relation (friends) query result. */
package com.tencent.ysdk.module.user;

import java.util.ArrayList;
import java.util.List;

public class UserRelationRet {
    public List<Object> persons = new ArrayList<>();
}
