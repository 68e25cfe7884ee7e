package br.gov.obrerel.bhiss.componentes.guiaiss;

import br.gov.obrerel.bhiss.componentes.guiaiss.codigobarras.DadosCodBarras;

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
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Componente que gera guias de tributos. A classe contem metodos
 * para configurar a guia e gera-la em tela, como imagem ou em PDF.
 */
public class GuiaIss {

    /**
     * Source of every report value. When null, getParameters returns null, so the image and PDF
     * methods do nothing and gerarGuia throws.
     */
    private DadosGuia dadosGuia;
    private String pathJasper;
    private Image logo;
    private Image logoCancelado;
    private Image logoDes;
    private Image logobhiss;
    private Image logobhresolve;
    private Frame componentParent;
    /**
     * Package-visible and replaced by each generation call, so it holds the last filled report.
     */
    JasperPrint impressao;
    private JButton btnEmail;

    /**
     * Builds the parameter map passed to the report. Each key must match a parameter name declared
     * in the .jasper files. Returns null when no data is set, which every caller treats as having
     * no guide to generate.
     */
    private Map getParameters() {

        Map parameters = null;
        if (dadosGuia != null) {

            parameters = new HashMap(20);
            parameters.put("inscMunicipal", dadosGuia.getInscMunicipal());
            parameters.put("cpfCnpj", dadosGuia.getCpfCnpj());
            parameters.put("nomeRazaoSocial", dadosGuia.getNomeRazaoSocial());
            parameters.put("referencia", dadosGuia.getReferencia());
            parameters.put("versao", dadosGuia.getVersao());
            parameters.put("dataValidade", dadosGuia.getDataValidade());
            parameters.put("numGuia", dadosGuia.getNumGuia());

            // getTipoGuia() is dereferenced here and again below, so it must not be null. The
            // DESIF branch sets only the amounts and none of the logos or subreport paths.
            if (dadosGuia.getTipoGuia().equals("ISSQN DESIF")) {

                parameters.put("valorIss", dadosGuia.getIssqnDevido());
                parameters.put("valorCorrecao", dadosGuia.getValorCorrecao());
                parameters.put("valorIssRetido", dadosGuia.getIssqnRetido());

            } else {

                parameters.put("valorCorrecao", dadosGuia.getValorCorrecao());
                parameters.put("valorIss", dadosGuia.getValorIss());

                // Order matters: a non-null corrected value replaces the correction put a few
                // lines above under the same key.
                if (dadosGuia.getValorCorrigido() != null) {
                    parameters.put("valorCorrecao", dadosGuia.getValorCorrigido());

                }
                parameters.put("logodes", logoDes);
                parameters.put("logobhiss", logobhiss);
                parameters.put("logobhresolve", logobhresolve);
                parameters.put("pathSub2a", "br/gov/obrerel/bhiss/componentes/guiaiss/sub_guia2a.jasper");
                parameters.put("pathSub2", "br/gov/obrerel/bhiss/componentes/guiaiss/sub_guia2.jasper");
                parameters.put("pathSubDES", "br/gov/obrerel/bhiss/componentes/guiaiss/sub_guiaDES.jasper");
                parameters.put("pathSubEstimativa", "br/gov/obrerel/bhiss/componentes/guiaiss/sub_guia_est.jasper");

                // Must stay after the default pathSubDES put so that, for the SPL type code, this path
                // replaces it.
                if (dadosGuia.getCodTipoGuia() == DadosCodBarras.TIPO_ISS_SPL) {
                    parameters.put("pathSubDES", "br/gov/obrerel/bhiss/componentes/guiaiss/sub_guiaDES_SPL.jasper");
                }

                parameters.put("pathSubRetencao", "br/gov/obrerel/bhiss/componentes/guiaiss/sub_guia_retencao.jasper");

                // Two separate data sources over the same list, because a
                // JRBeanCollectionDataSource is used up as the report iterates it and cannot feed
                // a second subreport.
                parameters.put("listaTributos", new JRBeanCollectionDataSource(dadosGuia.getListTributos()));
                parameters.put("listaTributos2", new JRBeanCollectionDataSource(dadosGuia.getListTributos()));

            }
            // Runs after either branch. It matches any type name that contains "Divers".
            if (dadosGuia.getTipoGuia().contains("Divers")) {
                parameters.put("atividade", dadosGuia.getAtividade());
                parameters.put("descEvento", dadosGuia.getDescEvento());
                parameters.put("dataEvento", dadosGuia.getDataEvento());
                parameters.put("nomeRazaoTomador", dadosGuia.getNomeRazaoTomador());
                parameters.put("cpfCnpjTomador", dadosGuia.getCpfCnpjTomador());
                parameters.put("inscMunicipalTomador", dadosGuia.getInscMunicipalTomador());
            }

            parameters.put("compensacao", dadosGuia.getCompensasao());
            parameters.put("incentivo", dadosGuia.getIncentivo());
            parameters.put("juros", dadosGuia.getJuros());
            parameters.put("multa", dadosGuia.getMulta());
            parameters.put("taxaExpediente", dadosGuia.getTaxaExpediente());
            parameters.put("valorDocumento", dadosGuia.getValorDocumento());
            parameters.put("textoGuia", dadosGuia.getTextoGuia());
            parameters.put("tipoGuia", dadosGuia.getTipoGuia());
            // The report prints the DES, estimativa and retencao subreports by this type code.
            parameters.put("codTipoGuia", dadosGuia.getCodTipoGuia());
            parameters.put("codigo", dadosGuia.getCodigo());
            // The images come from the setters, so they must be set before a guide is generated.
            parameters.put("imagem", logo);
            parameters.put("imagemBackground", logoCancelado);
            parameters.put("textoCodigo", dadosGuia.getTextoCodigo());

            parameters.put("valorRetencao", dadosGuia.getValorRetencao());
            parameters.put("valorEconomico", dadosGuia.getValorEconomico());
            parameters.put("valorRetencao3", dadosGuia.getValorRetencao3());
            parameters.put("valorRetencao5", dadosGuia.getValorRetencao5());
            parameters.put("cont2", dadosGuia.getCont2());
            parameters.put("cont25", dadosGuia.getCont25());
            parameters.put("cont3", dadosGuia.getCont3());
            parameters.put("cont5", dadosGuia.getCont5());
            parameters.put("tota2", dadosGuia.getTota2());
            parameters.put("tota25", dadosGuia.getTota25());
            parameters.put("tota3", dadosGuia.getTota3());
            parameters.put("tota5", dadosGuia.getTota5());

            parameters.put("cont2c", dadosGuia.getCont2c());
            parameters.put("cont25c", dadosGuia.getCont25c());
            parameters.put("cont3c", dadosGuia.getCont3c());
            parameters.put("cont5c", dadosGuia.getCont5c());
            parameters.put("tota2c", dadosGuia.getTota2c());
            parameters.put("tota25c", dadosGuia.getTota25c());
            parameters.put("tota3c", dadosGuia.getTota3c());
            parameters.put("tota5c", dadosGuia.getTota5c());

            parameters.put("bcTotal2", dadosGuia.getBcTotal2());
            parameters.put("bcTotal25", dadosGuia.getBcTotal25());
            parameters.put("bcTotal3", dadosGuia.getBcTotal3());
            parameters.put("bcTotal5", dadosGuia.getBcTotal5());
            parameters.put("issTotal2", dadosGuia.getIssTotal2());
            parameters.put("issTotal25", dadosGuia.getIssTotal25());
            parameters.put("issTotal3", dadosGuia.getIssTotal3());
            parameters.put("issTotal5", dadosGuia.getIssTotal5());
            parameters.put("issqnApurado", dadosGuia.getIssqnApurado());
            parameters.put("deducao", dadosGuia.getDeducao());
        }
        return parameters;
    }

    /**
     * Gerar guia do contribuinte
     *
     * @throws Exception quando nao ha dados da guia ou o relatorio falha
     */
    public void gerarGuia() throws Exception {
        // Null means no data, which throws; a report error is thrown on too.
        Map parameters = getParameters();

        if (parameters != null) {
            try {
                // pathJasper is looked up as a classpath resource, not as a file path.
                impressao = JasperFillManager.fillReport(getClass().getClassLoader().getResourceAsStream(pathJasper), parameters);

                //remover a ultima pagina do relatorio
                if (impressao.getPages().size() == 2) {
                    // Only a result of exactly two pages is cut to its first page. A report of
                    // three or more pages is shown whole.
                    impressao.removePage(1);
                }

                JasperViewer jv = new JasperViewer(impressao, true);

                // adicionar o botao de enviar email, se ele nao for null
                if (btnEmail != null) {
                    FormatarJasperView.addButtonEmail(jv, btnEmail);
                }

                // Modal, so setVisible below blocks until the user closes the dialog.
                JDialog dialog = new JDialog(componentParent, true);

                dialog.setTitle("Emissão de guia");
                dialog.add(jv.getContentPane());

                // deixa o jasperviewer preencher quase a tela toda
                Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(dialog.getGraphicsConfiguration());
                Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
                // Example: a 1920x1080 screen with a 40-pixel taskbar at the bottom gives a
                // 1920x1040 dialog.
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
     * Renders only the first page as JPEG bytes. Returns null when there is no data or when
     * filling or encoding fails; those failures are logged.
     */
    public byte[] gerarGuiaWeb() {

        Map parameters = getParameters();
        byte[] streamImagem = null;
        BufferedImage img = null;
        Image image = null;

        if (parameters != null) {
            try {
                impressao = JasperFillManager.fillReport(getClass().getClassLoader().getResourceAsStream(pathJasper), parameters);
                // Zoom 2.0 doubles each dimension, e.g. a 595x842 page becomes a 1190x1684 image.
                image = JasperPrintManager.printPageToImage(impressao, 0, 2.0F);
                // The cast assumes the returned Image is a BufferedImage.
                img = (BufferedImage) image;
                streamImagem = bufferedImageToByteArray(img);


            } catch (IOException ex) {
                Logger.getLogger(GuiaIss.class.getName()).log(Level.SEVERE, null, ex);
            } catch (JRException ex) {
                Logger.getLogger(GuiaIss.class.getName()).log(Level.SEVERE, null, ex);
            }
        }


        return streamImagem;
    }

    /**
     * Writes to "anexo.PDF" in the working directory and overwrites any earlier file. Unlike
     * gerarGuia, it keeps every page. Returns null when there is no data or the export fails.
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
                Logger.getLogger(GuiaIss.class.getName()).log(Level.SEVERE, null, ex);
                return null;
            }
        }
        return null;
    }

        /**
         * Writes the PDF to the caller's stream, which is neither flushed nor closed here. Errors
         * are only logged, so the caller cannot tell a failure from a success.
         */
        public void gerarGuiaPDFRetencao(OutputStream output) {

        Map parameters = getParameters();
        if (parameters != null) {
            try {
                impressao = JasperFillManager.fillReport(getClass().getClassLoader().getResourceAsStream(pathJasper), parameters);
                
//remover a ultima pagina do relatorio
                if (impressao.getPages().size() == 2) {
                    // Same two-page rule as gerarGuia.
                    impressao.removePage(1);
                }
                JasperExportManager.exportReportToPdfStream(impressao, output);

            } catch (JRException ex) {
                Logger.getLogger(GuiaIss.class.getName()).log(Level.SEVERE, null, ex);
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
    public void setDadosGuia(DadosGuia dadosGuia) {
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
     * @param logo the logo to set
     */
    public void setLogo(Image logo) {
        this.logo = logo;
    }

    public void setLogoDes(Image logoDes) {
        this.logoDes = logoDes;
    }

    public void setLogobhiss(Image logobhiss) {
        this.logobhiss = logobhiss;
    }

    public void setLogobhresolve(Image logobhresolve) {
        this.logobhresolve = logobhresolve;
    }

    /**
     * Converte uma Image para um BufferedImage
     *
     * @param image
     * @return BufferedImage
     */
    public static BufferedImage toBufferedImage(Image image) {
        // An image that is already buffered is returned as is, not copied.
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }

        // This code ensures that all the pixels in the image are loaded.
        image = new ImageIcon(image).getImage();

        // Create a buffered image with a format that's compatible with the screen
        BufferedImage bimage = null;
        // The sizes read below are valid only because ImageIcon has waited for the image to load.
        // An unloaded image reports -1.
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        try {
            // Determine the type of transparency of the new buffered image
            int transparency = Transparency.OPAQUE;

            // Create the buffered image
            GraphicsDevice gs = ge.getDefaultScreenDevice();
            GraphicsConfiguration gc = gs.getDefaultConfiguration();
            // OPAQUE means any transparency in the source is lost.
            bimage = gc.createCompatibleImage(
                    image.getWidth(null), image.getHeight(null), transparency);
        } catch (HeadlessException e) {
            // The system does not have a screen
        }

        if (bimage == null) {
            // Create a buffered image using the default color model
            int type = BufferedImage.TYPE_INT_RGB;
            // Used when there is no screen. This fallback also has no alpha channel.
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
        // JPEG has no alpha channel. If no writer accepts the image, write returns false and an
        // empty array is returned rather than an exception thrown.
        ImageIO.write(bufferedImage, "jpeg", baos);
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

    /**
     * botao de enviar email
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
     * @param pathJasper - path do jasper
     */
    public void setPathJasper(String pathJasper) {
        this.pathJasper = pathJasper;
    }

    /**
     * 
     * @return imagem de fundo do relatorio para guias canceladas
     */
    public Image getLogoCancelado() {
        return logoCancelado;
    }

    /**
     * 
     * @param logoCancelado - imagem de fundo do relatorio para guias canceladas
     */
    public void setLogoCancelado(Image logoCancelado) {
        this.logoCancelado = logoCancelado;
    }

    /**
     * 
     * @return objeto do componente JasperPrint
     */
    public JasperPrint getImpressao() {
        // Null until a generation method fills a report or setImpressao is called.
        return impressao;
    }

    /**
     * 
     * @param impressao - objeto do componente JasperPrint
     */
    public void setImpressao(JasperPrint impressao) {
        this.impressao = impressao;
    }

    /**
     * 
     * @return objeto de dados de guia
     */
    public DadosGuia getDadosGuia() {
        return dadosGuia;
    }

    /**
     * 
     * @return logo do relatorio
     */
    public Image getLogo() {
        return logo;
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
