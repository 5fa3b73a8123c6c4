/*
 * Groups three strings with package-private fields and no behaviour.
 */
package jbk.app.Coupleday;

class SecretData {
    String text1;
    String text2;
    String text3;
}
