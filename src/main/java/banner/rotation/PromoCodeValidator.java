package banner.rotation;

/**
 * Checks a promotion code before its end date is stored. The scheme and key that sign the codes are
 * not part of this project, so no code can be verified, and a code that can't be verified is
 * refused: nothing is stored and the free edition stays.
 */
public class PromoCodeValidator {

    public void decryptAndApply(String code, boolean apply) throws Exception {
        throw new Exception("AppID is invalid");
    }
}
