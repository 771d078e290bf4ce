/*
 * Reads the first signing certificate of one installed package through the PackageManager, parses
 * it as X.509, and extracts the subject's O= value and the serial number. getOrganization does the
 * parsing and caches the serial as a side effect. getSerialNumber2 triggers that parsing only when
 * no serial is cached yet.
 */
package com.belvatro.safe.ctrojan;

import android.content.pm.PackageManager;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class Date {
    private String packageName;
    private PackageManager mPackageManager;
    private String serialNumber;

    public Date(String packageName, PackageManager mPackageManager) {
        this.packageName = packageName;
        this.mPackageManager = mPackageManager;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getOrganization() {
        String org = null;
        try {
            // Only signatures[0] is read, so any further signing certificates are ignored.
            byte[] cert_byte = mPackageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            ByteArrayInputStream in = new ByteArrayInputStream(cert_byte);
            CertificateFactory certificatefactory = CertificateFactory.getInstance("X.509");
            Certificate cert = certificatefactory.generateCertificate(in);
            in.close();
            X509Certificate x509Cert = (X509Certificate) cert;
            // Hex without leading zeros or prefix; for example, serial 255 becomes ff.
            this.serialNumber = x509Cert.getSerialNumber().toString(16);
            String certname = x509Cert.getSubjectDN().getName();
            int start_index = certname.indexOf("O=");
            if (start_index >= 0) {
                // The value runs to the next comma, so CN=A, O=Acme, C=US gives Acme; an O= entry
                // last in the name runs to the end of the string.
                int end_index = certname.indexOf(",", start_index);
                if (end_index >= 0) {
                    org = certname.substring(start_index + "O=".length(), end_index);
                } else {
                    org = certname.substring(start_index + "O=".length());
                }
            }
        } catch (Exception e) {
        }
        return org;
    }

    public String getSerialNumber2() {
        // Calls getOrganization only for its side effect; if parsing fails, null is returned and
        // the next call tries again.
        if (serialNumber == null)
            this.getOrganization();
        return this.serialNumber;
    }

}
