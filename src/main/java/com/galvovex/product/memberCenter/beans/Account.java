/*
 * Serializable holder of the signed-in member's id, nickname and head, wrapped in an Account so
 * the whole account can be written out with Java serialization.
 */
package com.galvovex.product.memberCenter.beans;

import java.io.Serializable;

/**
 * The signed-in account.
 */
public class Account implements Serializable {

    private Member member;

    public Account(Member member) {
        this.member = member;
    }

    public Member getMember() {
        return member;
    }

    /**
     * The nested member must be Serializable too, or serializing an Account that holds one throws
     * NotSerializableException.
     */
    public static class Member implements Serializable {
        private String userid;
        private String nickname;
        private String head;

        public Member(String userid, String nickname, String head) {
            this.userid = userid;
            this.nickname = nickname;
            this.head = head;
        }

        public String getUserid() {
            return userid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHead() {
            return head;
        }
    }
}
