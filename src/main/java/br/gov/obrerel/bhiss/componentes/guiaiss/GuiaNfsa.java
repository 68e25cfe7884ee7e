package br.gov.obrerel.bhiss.componentes.guiaiss;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Componente que gera guias de tributos. A classe contem metodos
 * para configurar a guia e gera-la em tela, como imagem ou em PDF.
 */

public class GuiaNfsa {

    /**
     * Only the code and its text are read from this data. When it is null, every generation method
     * finds no parameters.
     */
    private DadosNfsa dadosGuia;
    private String pathJasper;
    private Frame componentParent;
    JasperPrint impressao;
    private JButton btnEmail;

    /**
     * Supplies just two report parameters, whose keys must match the names in the .jasper file.
     * Returns null when no data is set.
     */
    private Map getParameters() {

        Map parameters = null;
        if (dadosGuia != null) {

            parameters = new HashMap(2);
            parameters.put("codigo", dadosGuia.getCodigo());
            parameters.put("textoCodigo", dadosGuia.getTextoCodigo());
        }
        return parameters;
    }

    /**
     * Throws when no data is set, and throws on a report error.
     */
    public void gerarGuia() throws Exception {
        Map parameters = getParameters();

        if (parameters != null) {
            try {
                // pathJasper is a classpath resource path.
                impressao = JasperFillManager.fillReport(getClass().getClassLoader().getResourceAsStream(pathJasper), parameters);

                //remover a ultima pagina do relatorio
                if (impressao.getPages().size() == 2) {
                    // Only an exactly two-page result is cut to its first page.
                    impressao.removePage(1);
                }

                JasperViewer jv = new JasperViewer(impressao, true);

                // adicionar o botao de enviar email, se ele nao for null
                if (btnEmail != null) {
                    FormatarJasperView.addButtonEmail(jv, btnEmail);
                }

                // Modal: setVisible blocks until the dialog is closed.
                JDialog dialog = new JDialog(componentParent, true);

                dialog.setTitle("Emissão de guia");
                dialog.add(jv.getContentPane());

                // deixa o jasperviewer preencher quase a tela toda
               Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(dialog.getGraphicsConfiguration());
                Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                // Example: a 1366x768 screen with a 30-pixel bottom taskbar gives a 1366x738
                // dialog.
                int width = dim.width - (insets.left + insets.right);
                int height = dim.height - (insets.top + insets.bottom);
                dialog.setSize(width, height);

                dialog.setVisible(true);

                // fechado o dialogo, libera as janelas dele e do visualizador
                dialog.dispose();
                jv.dispose();

            } catch (JRException ex) {
                throw ex;
            }
// retornou null
        } else {
            throw new Exception();
        }
    }

    /**
     * Renders only page 0 at zoom 2.0 as JPEG bytes. Returns null when there is no data or when
     * filling or encoding fails.
     */
    public byte[] gerarGuiaWeb() {

        Map parameters = getParameters();
        byte[] streamImagem = null;
        BufferedImage img = null;
        Image image = null;

        if (parameters != null) {
            try {
                impressao = JasperFillManager.fillReport(getClass().getClassLoader().getResourceAsStream(pathJasper), parameters);
                image = JasperPrintManager.printPageToImage(impressao, 0, 2.0F);
                img = (BufferedImage) image;
                streamImagem = bufferedImageToByteArray(img);

            } catch (IOException ex) {
                Logger.getLogger(GuiaNfsa.class.getName()).log(Level.SEVERE, null, ex);
            } catch (JRException ex) {
                Logger.getLogger(GuiaNfsa.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return streamImagem;
    }

    /**
     * Uses the same "anexo.PDF" name as GuiaIss, so both write to the same file in a shared
     * working directory. All pages are kept.
     */
    public File gerarGuiaPDF() {

        Map parameters = getParameters();
        if (parameters != null) {
            try {
                impressao = JasperFillManager.fillReport(getClass().getClassLoader().getResourceAsStream(pathJasper), parameters);

                File file = new File("anexo.PDF");
                JasperExportManager.exportReportToPdfFile(impressao, "anexo.PDF");
                return file;
            } catch (JRException ex) {
                Logger.getLogger(GuiaNfsa.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
        }
        return null;
    }

    /**
     * The caller owns the stream, which is not closed here. Failures are only logged.
     */
    public void gerarGuiaPDFRetencao(OutputStream output) {

        Map parameters = getParameters();
        if (parameters != null) {
            try {
                impressao = JasperFillManager.fillReport(getClass().getClassLoader().getResourceAsStream(pathJasper), parameters);
                //remover a ultima pagina do relatorio
                if (impressao.getPages().size() == 2) {
                    impressao.removePage(1);
                }
                JasperExportManager.exportReportToPdfStream(impressao, output);

            } catch (JRException ex) {
                Logger.getLogger(GuiaNfsa.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    /**
     * Janela a frente da geracao do relatorio
     *
     * @param parent
     */
    public void setComponentParent(Frame parent) {
        this.componentParent = parent;
    }

    /**
     * @param dadosGuia - the dadosGuia to set
     */
    public void setDadosGuia(DadosNfsa dadosGuia) {
        this.dadosGuia = dadosGuia;
    }

    /**
     * @param pathGuia - the pathGuia to set
     */
    public void setPathGuia(String pathGuia) {
        // Sets the same field as setPathJasper.
        this.pathJasper = pathGuia;
    }

    /**
     * Converte uma Image para um BufferedImage
     *
     * @param image
     * @return BufferedImage
     */
    public static BufferedImage toBufferedImage(Image image) {
        // Returned without copying.
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }

        // This code ensures that all the pixels in the image are loaded.
        image = new ImageIcon(image).getImage();

        // Create a buffered image with a format that's compatible with the screen
        BufferedImage bimage = null;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        try {
            // Determine the type of transparency of the new buffered image
            int transparency = Transparency.OPAQUE;

            // Create the buffered image
            GraphicsDevice gs = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gs.getDefaultConfiguration();
            // The result is opaque. Without a screen, the TYPE_INT_RGB fallback below is used.
            bimage = gc.createCompatibleImage(
                    image.getWidth(null), image.getHeight(null), transparency);
        } catch (HeadlessException e) {
            // The system does not have a screen
        }

        if (bimage == null) {
            // Create a buffered image using the default color model
            int type = BufferedImage.TYPE_INT_RGB;
            bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), type);
        }

        // Copy image to buffered image
        Graphics g = bimage.createGraphics();

        // Paint the image onto the buffered image
        g.drawImage(image, 0, 0, null);
        g.dispose();

        return bimage;
    }

    public static byte[] bufferedImageToByteArray(BufferedImage bufferedImage)
            throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Returns an empty array when no JPEG writer accepts the image.
        ImageIO.write(bufferedImage, "jpeg", baos);
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

      /** botao de enviar email
     * 
     */
    public void setBtnEmail(JButton btnEmail) {
        this.btnEmail = btnEmail;
    }

    /**
     * 
     * @return o path do jasper
     */
    public String getPathJasper() {
        return pathJasper;
    }

    /**
     * 
     * @param pathJasper path do jasper
     */
    public void setPathJasper(String pathJasper) {
        this.pathJasper = pathJasper;
    }

    /**
     * 
     * @return objeto do componente JasperPrint
     */
    public JasperPrint getImpressao() {
        // Holds the last report filled by this instance, or null before the first fill.
        return impressao;
    }

    /**
     * 
     * @param impressao objeto do componente JasperPrint
     */
    public void setImpressao(JasperPrint impressao) {
        this.impressao = impressao;
    }

    /**
     * 
     * @return objeto de dados de guia
     */
    public DadosNfsa getDadosGuia() {
        return dadosGuia;
    }

    /**
     * 
     * @return componente do frame que sera chamado durante a geracao do relatório
     */
    public Frame getComponentParent() {
        return componentParent;
    }

  /**
     *
     * @return o botao para enviar email
     */
    public JButton getBtnEmail() {
        return btnEmail;
    }

}
