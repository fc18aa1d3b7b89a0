package com.valronor.openvpnshell.logic;

/**
 * 校园名单（ManageService 中的字段类型）
 */
public class GetSchoolList {
}
