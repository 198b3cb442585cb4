package com.calvirix.cliente_controle.database;

/**
 * Table and column names shared by the DAOs and the schema code. Changing a string here renames
 * the column that the code looks up, but it does not migrate any existing table.
 */
public final class ConstDataBase {
    public static final class DATABASE {
        /**
         * Changing DB_NAME points the app at a different file. The existing data stays in the old
         * file.
         */
        public static final String DB_NAME = "controler.db";
        /**
         * Any schema change to the strings below needs this number raised so the open helper's
         * upgrade path runs.
         */
        public static final int DB_VERSION = 1;
    }

    public static final class TABLE_UNIDADE_DE_MEDIDA {
        public static final String TABLE_NAME = "uni_medida";
        public static final class COLUNNS {
            /**
             * UnidadeMedidaDAO writes this column explicitly, including the reserved default id 0
             * inserted by its constructor.
             */
            public static final String _ID = "_id";//id incremental
            public static final String NOME_UNI_MEDIDA = "nome_uni_medida";
            /**
             * The code writes 3 in deleteToServer, and the DAO reads check against 3. The
             * constructor seeds row 0 with state 1.
             */
            public static final String DUPLICATE_SERVER = "duplicate_serve";//utilizado para comparar duplicidades antes de inserir no servidor 0:criado no local, preparado para inserir, 1: criado no servidor, preparado para inserir no local 2: atualizado preparado para dar update local 3:deletado preparado para deletar no servidor.4: deletado no servidor, deletar no local.
        }
    }
    public static final class TABLE_CATEGORIA {
        public static final String TABLE_NAME = "categoria";
        public static final class COLUNNS {
            public static final String _ID = "_id";//id incremental
            public static final String NOME_CATEGORIA = "nome_categoria";
            public static final String INDICE_CATEGORIA = "index_categoria";
            /**
             * The same status codes as the unit table. Sync code is expected to treat both tables
             * alike.
             */
            public static final String DUPLICATE_SERVER = "duplicate_serve";//utilizado para comparar duplicidades antes de inserir no servidor 0:criado no local, preparado para inserir, 1: criado no servidor, preparado para inserir no local 2: atualizado preparado para dar update local 3:deletado preparado para deletar no servidor.4: deletado no servidor, deletar no local.
        }
    }
    public static final class TABLE_PRODUTOS {
        public static final String TABLE_NAME = "produtos";
        public static final class COLUNNS {
            public static final String _ID = "_id";//id incremental
            /**
             * Holds a categoria _id.
             */
            public static final String _ID_CATEGORIA = "_idcategoria";//id da categoria
            public static final String NOME_PRODUTO = "nome_produto";
            public static final String COD_PRODUTO = "cod_produto";//opcional
            public static final String _ID_FORNECEDOR = "_id_fornecedor";//id do fornecedor
            public static final String PORCAO = "porcao";// quantos ml ou gramas
            public static final String VALOR_DE_COMPRA = "valor_compra";//valor que comprou o produto
            public static final String VALOR_DE_VENDA_PORCAO = "valor_venda";
            public static final String ESTOQUE_MINIMO = "estoque_min";
            public static final String ESTOQUE_TOTAL = "estoque_total";
            /**
             * Holds a uni_medida _id. Products with no unit can point at the default row 0, which
             * UnidadeMedidaDAO inserts when it is constructed.
             */
            public static final String _ID_UNIDADE_DE_MEDIDA = "_id_uni_medida";//unidade de medida ml gramas
            public static final String OBS = "obs";//observação opcional
            public static final String FOTO_PRODUTO = "foto";
            public static final String NAME_FOTO = "name_foto";
            /**
             * No state codes are listed here. The column name is the same as in the other tables.
             */
            public static final String DUPLICATE_SERVER = "duplicate_serve";//utilizado para comparar duplicidades antes de inserir no servidor
        }
    }

    public static final class TABLE_ESTOQUE {
        public static final String TABLE_NAME = "estoque";
        public static final class COLUNNS {
            public static final String _ID = "_id";
            public static final String DATE_REPOSITION = "date_resposition";
            public static final String _ID_PRODUTO = "_idproduto";//_id do produto => referenciando a tabela produtos;
            public static final String QNT_ITEM = "qnt_itens";
            public static final String DUPLICATE_SERVER = "duplicate_serve";
        }
    }
    public static final class TABLE_COMISSOES {
        public static final String TABLE_NAME = "comissoes";
        public static final class COLUNNS {
            public static final String _ID = "_id";
            public static final String _ID_TAREFAS = "_idtarefas";
            public static final String PERCENT_COMISSION = "percent_comission";
            public static final String VALUE_COMISSION_CALULAD = "value_calculated";
            public static final String VALUE_COMISSION_TOTAL = "value_total";
            public static final String NAME_FUNCIONARIO = "name_professional";
            public static final String DATE_REPOSITION = "date_operation";
            public static final String DUPLICATE_SERVER = "duplicate_serve";

        }
    }
    public static final class TABLE_FORNECEDORES {
        public static final String TABLE_NAME = "fornecedores";
        public static final class COLUNNS {
            public static final String _ID = "_id";
            public static final String COD_FORNECEDOR = "cod";
            public static final String NOME_FORNECEDOR = "nome";
            public static final String EMAIL = "email";
            public static final String CELULAR = "celphone";
            public static final String TELEFONE = "phone";
            public static final String ENDERECO = "address";
            public static final String CIDADE = "cidade";
            public static final String CEP = "cep";
            public static final String OBS = "obs";
            public static final String DUPLICATE_SERVER = "duplicate_serve";//utilizado para comparar duplicidades antes de inserir no servidor

        }
    }
    public static final class TABLE_RECIBOS {
        public static final String TABLE_NAME = "receypt";
        public static final class COLUNNS {
            /**
             * The key column here is "id", not "_id", so it does not follow the pattern of the
             * tables above. Android cursor adapters look for a column named _id.
             */
            public static final String _ID = "id";
            public static final String _ID_DOCUMENT = "iddocument";//utilizado quando a tarefa não for criada por algum cliente
            public static final String _ID_TAREFA = "idtarefa";//identificacao da tarefa.
            public static final String NOME_CLIENTE = "clientname";//nome do cliente
            public static final String DATE = "date_operation";//data da tarefas para indica o dia realizado.
            public static final String HORA = "hora";//horario realizado da tarefa para ser impresso no relatorio
            public static final String TOTAL = "total";//valor total
            public static final String DETALHES = "detalhes";//detalhe ou notas
            public static final String SUBTOTAL = "subtotal";//subtotal quando houver descontos.
            /**
             * Keeping this at 0 instead of null keeps arithmetic on the total from failing, as the
             * comment says.
             */
            public static final String DESCONTO = "desconto";//desconto-> como padrão setar 0 para que não de erros
            public static final String GORJETA = "gorjeta"; //em reais
            public static final String ITENS_PRODUTOS = "itensprodutos";//itens que contem na venda,nome, qnt, punit
            public static final String ITENS_SERVICOS = "itensservicos";//itens que contem na venda,nome, qnt, punit
            public static final String TYPE_PAYMENT = "type_payment";
            public static final String DUPLICATE_SERVER = "duplicate_serve";//utilizado para comparar duplicidades antes de inserir no servidor

        }
    }

    public static final class TABLE_PROFILE {
        public static final String TABLE_NAME = "profile";
        public static final class COLUNNS {
            /**
             * The key column is unique_id. _UID is a separate column.
             */
            public static final String _ID = "unique_id";
            public static final String _UID = "_uID";
            public static final String NOME_PROPRIETARIO = "nomeProprietario";
            public static final String NOME_ESTABELECIMENTO = "nomeEstabelecimento";
            public static final String CEL = "cel";
            public static final String EMAIL = "email";
            public static final String PROFISSAO = "profissao";
            public static final String IMAGE_PROFILE = "image_profile";
            public static final String TOKEN = "token";
            public static final String IS_GRAND_ADM = "isgrandadm";
            public static final String SKUL = "skul";
            public static final String DATE_EXPIRATION = "datatermino";//data de expiração da conta
            public static final String DUPLICATE_SERVER = "duplicate_serve";//utilizado para comparar duplicidades antes de inserir no servidor
            public static final String NAME_FOTO_PROFILE = "name_foto";

            public static final String NAME_LOGO = "nameLogo";
            public static final String LOGO_IMAGE = "logoImage";
            public static final String USER_IS_PREMIUM = "userIsPremium";
        }
    }

    public static final class TABLE_PROFESSIONAL {
        public static final String TABLE_NAME = "professional";
        public static final class COLUNNS {
            /**
             * There is no _ID constant. Rows are identified by _uIDProfessional.
             */
            public static final String _UID_PROFESSIONAL = "_uIDProfessional";
            public static final String _UID = "_uID";
            public static final String NOME_ESTABELECIMENTO = "nomeEstabelecimento";//nome do estabelecimento se for empresa
            public static final String NOME_PROFESSIONAL = "nomeProfessional";
            public static final String PROFISSAO = "profissao";
            public static final String PASSWORD = "password";
            public static final String EMAIL = "email";
            public static final String EMAIL_DESTINATARIO = "emailDestinatrio";
            public static final String CEL = "cel";
            public static final String IMAGE_PROFILE = "image_profile";
            public static final String _ID_CALENDAR = "_idCalendar";
            public static final String COLOR_CALENDAR = "color_calendar";
            public static final String  EMAIL_ESTABELECIMENTO = "emailEstabelecimento";
            public static final String KEY_BASE64 = "keyBase64";//chave codificada
            public static final String DUPLICATE_SERVER = "duplicate_serve";//utilizado para comparar duplicidades antes de inserir no servidor
            public static final String NAME_FOTO = "name_foto";
            public static final String NIVEL_CONTROLLER = "nivelControler";
            /**
             * 0 means not confirmed and 1 means confirmed.
             */
            public static final String CONFIRMED = "confirmed"; // 0 -> não ; 1 -> confirmado
        }
    }
    public static final class TABLE_PARCELAS {
        public static final String TABLE_NAME = "parcelas";
        public static final class COLUNNS {
            public static final String _ID = "id";
            public static final String _ID_CLIENTE = "_idcliente";
            public static final String DATE_OPERATION = "date_operation";
            public static final String QUANTIDADE_PARCELA = "qnt_parcel";
            public static final String NUMERO_DA_PARCELA = "number_parcel";
            public static final String DATE_PAYMENT = "date_Payment";
            public static final String TYPE_PAYMENT = "type_payment";
            public static final String VALUE_PRICE = "value_price";
            public static final String TYPE_PARCELA = "type_parcela";//aberto //ou fechado(receitas) //seguro //prestação //gastousuais
            public static final String STATUS_PAGAMENTOS = "status_payment";//aberto concluido cancelado
            /**
             * This flag and the three below it are independent 0/1 columns, so one installment can
             * record more than one payment method.
             */
            public static final String PG_DEBITO = "pg_debito";//0 não pago 1 pago
            public static final String PG_CREDITO = "pg_credito";//0 não pago 1 pago
            public static final String PG_CHEQUE = "pg_cheque";//0 não pago 1 pago
            public static final String PG_MONEY = "pg_money";//0 não pago 1 pago
            public static final String _ID_TAREFA = "_idTarefa";//se houver tarefa.
            public static final String DUPLICATE_SERVER = "duplicate_serve";//utilizado para comparar duplicidades antes de inserir no servidor
        }
    }
    public static final class TABLE_NOTIFICATION {
        public static final String TABLE_NAME = "notification";
        public static final class COLUNNS {
            public static final String _ID = "id";
            public static final String DATE_NOTIFY = "date_notification";
            public static final String TITLE = "title";
            public static final String MESAGE = "mesage";
            /**
             * Note the inverted meaning: 0 means seen and 1 means not seen.
             */
            public static final String STATUS = "status";//0 visto 1 nao visto
        }
    }
    public static final class TABLE_RATINGS {
        public static final String TABLE_NAME = "ratings";
        public static final class COLUNNS {
            public static final String _ID = "id";
            public static final String _ID_CLIENTE = "id_cliente";
            public static final String _ID_TAREFAS = "id_tarefas";
            public static final String DATE = "date_rating";
            public static final String STAR_NUMBERS = "star_number";
            public static final String COMENTS = "coments";

        }
    }
    public static final class TABLE_DESPESAS {
        public static final String TABLE_NAME = "despesas";
        public static final class COLUNNS {
            public static final String _ID = "id";
            public static final String _ID_CATEGORIA= "id_categoria";
            public static final String TYPE_DESPESA = "type";//gastos //custos
            public static final String DATE_OPERATION = "date_operation";
            public static final String _ID_ELEMENT = "id_element";//id do produto ou da conta de acordo com o tipo de lucro
            public static final String VALUE_PRICE = "value_price";
            public static final String STATUS_PAGAMENTOS = "status_payment";//aberto concluido cancelado
            /**
             * Spelled "duplicate_server", unlike the "duplicate_serve" column in every other
             * table, so code shared across tables cannot reuse the same column string here.
             */
            public static final String DUPLICATE_SERVER = "duplicate_server";
            public static final String OBSERVATION = "observation";
            public static final String DESCRIPTION = "description";
        }
    }
}
